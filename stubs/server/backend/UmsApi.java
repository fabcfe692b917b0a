/*
 * Stand-in for the app's ums server (url_name "ums", paths ums_api/...): members, logins, play history.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

class UmsApi extends ServiceGroup {

    UmsApi(Catalog catalog, UserState state) {
        super(catalog, state);
        on("member/getPlayHistoryInfoByMember", this::playHistory);
        on("member/setPlayHistoryInfoByMember", this::savePlayHistory);
        on("member/uploadMemberPicture", this::memberPicture);
        on("member/phone/login", this::sendSmsCode);
        on("member/phone/verify", this::phoneLogin);
        on("member/obtainLoginUrl", this::loginUrl);
        on("member/tv/isLogin", this::qrLoginState);
        on("member/updateMemberInfo", this::updateMemberInfo);
        on("member/tv/logout", this::tvLogout);
        MemberContentApi content = new MemberContentApi(catalog, state);
        on("member/deletePlayHistoryInfo", content::deletePlayHistory);
        on("member/deleteAllPlayHistoryInfo", content::deleteAllPlayHistory);
    }

    /** updates the token's member's shown name, picture and area (those given); E0001001 when the token is no session */
    private MockResponse updateMemberInfo(Request request) {
        String memberCode = namedMember(state, request);
        if (memberCode == null)
            return tokenInvalid();
        JsonObject profile = state.profile(memberCode);
        for (String field : new String[]{"showName", "showPicture", "areaCode"})
            if (!request.query(field).isEmpty())
                profile.addProperty(field, request.query(field));
        return ok(memberCode);
    }

    /** keeps the time (registeTime, ms) the TV (mac) logged out */
    private MockResponse tvLogout(Request request) {
        String mac = request.query("mac");
        if (mac.isEmpty() || !request.query("registeTime").matches("[0-9]+"))
            return fail("0000", "请求参数为空");
        state.tvLogouts.put(mac, Long.parseLong(request.query("registeTime")));
        return ok("退出成功");
    }

    /** sends a fresh SMS login code to a valid phone number (kept here; only a test reads it) */
    private MockResponse sendSmsCode(Request request) {
        String phone = request.query("phoneNum");
        if (!phone.matches("1[3-9][0-9]{9}"))
            return fail("E0002002", "手机号码格式不正确");
        state.newSmsCode(phone);
        return ok("验证码已发送");
    }

    /**
     * LoginData of the phone's member (source 1) with a new session, if the code is the one last sent to the phone; for a
     * member binding the phone (memberCode given) MemberContentApi.verifyPhone
     */
    private MockResponse phoneLogin(Request request) {
        if (!request.query("memberCode").isEmpty())
            return new MemberContentApi(catalog, state).verifyPhone(request);
        String phone = request.query("phoneNum");
        if (!state.useSmsCode(phone, request.query("verifyCode")))
            return fail("E0002003", "验证码错误或已失效");
        return ok(loginData(state.memberOfPhone(phone), "1", phone, phone));
    }

    /** the URL a phone opens to log the device in: a new QR ticket of the device (mac) for a known service combo */
    private MockResponse loginUrl(Request request) {
        if (catalog.find("serviceCombos", "code", request.query("serviceComboCode")) == null)
            return fail("E0001002", "业务组合不存在");
        String ticket = state.newQrTicket(request.query("mac"));
        return ok(request.recorded.getRequestUrl().resolve("/ums_api/member/tv/scan?ticket=" + ticket).toString());
    }

    /** LoginData (source 2, WeChat) once a member has confirmed the device's QR on a phone; a failure until then */
    private MockResponse qrLoginState(Request request) {
        String memberCode = state.useConfirmedQr(request.query("mac"));
        if (memberCode == null)
            return fail("E0002004", "等待扫码确认");
        return ok(loginData(memberCode, "2", memberCode, memberCode));
    }

    private JsonObject loginData(String memberCode, String source, String exteranlId, String memberName) {
        JsonObject member = catalog.find("members", "memberCode", memberCode);
        JsonObject data = new JsonObject();
        data.addProperty("token", state.newSession(memberCode));
        data.addProperty("exteranlId", exteranlId);
        data.addProperty("source", source);
        data.addProperty("memberName", memberName);
        data.addProperty("memberShowPicture",
                member != null && member.has("pictureUrl") ? member.get("pictureUrl").getAsString() : "");
        return data;
    }

    /** keeps where the member (the token's) stopped in a series: its record replaces the series' earlier one, first */
    private MockResponse savePlayHistory(Request request) {
        String memberCode = namedMember(state, request);
        if (memberCode == null)
            return tokenInvalid();
        String seriesCode = request.query("seriesCode");
        if (seriesCode.isEmpty() || request.query("programCode").isEmpty() || !request.query("playPoint").matches("[0-9]+")
                || !request.query("coursePoint").matches("[0-9]+"))
            return fail("E0002005", "播放记录参数错误");
        JsonObject record = new JsonObject();
        for (String field : new String[]{"productCode", "seriesCode", "seriesName", "programCode", "pictureUrl", "playPoint"})
            record.addProperty(field, request.query(field));
        record.addProperty("coursePoint", Integer.parseInt(request.query("coursePoint")));
        List<JsonObject> history = state.playHistory(memberCode);
        history.removeIf(earlier -> seriesCode.equals(earlier.get("seriesCode").getAsString()));
        history.add(0, record);
        return ok("保存成功");
    }

    /** PlayRecordData: a page of the member's play history (of one series when seriesCode is given), newest first */
    private MockResponse playHistory(Request request) {
        String memberCode = namedMember(state, request);
        if (memberCode == null)
            return tokenInvalid();
        String seriesCode = request.query("seriesCode");
        List<JsonObject> history = new ArrayList<>();
        for (JsonObject record : state.playHistory(memberCode))
            if (seriesCode.isEmpty() || seriesCode.equals(record.get("seriesCode").getAsString()))
                history.add(record);
        JsonObject data = new JsonObject();
        data.add("playHitstorys", page(history, Integer.parseInt(request.query("pageNum")),
                Integer.parseInt(request.query("pageLimit"))));
        return ok(data);
    }

    /** the picture of the token's member from the third-party platform it logged in with (source 2 WeChat, 3 Alipay) */
    private MockResponse memberPicture(Request request) {
        String memberCode = namedMember(state, request);
        if (memberCode == null)
            return tokenInvalid();
        JsonObject member = catalog.find("members", "memberCode", memberCode);
        String source = request.query("source");
        if (member == null || !member.has("pictureUrl") || !("2".equals(source) || "3".equals(source)))
            return fail("E0002001", "未获取到会员头像");
        return bmsOk(member.get("pictureUrl").getAsString());
    }
}
