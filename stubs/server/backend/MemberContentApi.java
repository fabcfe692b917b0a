/*
 * Stand-in for the app's ums and crm servers, their endpoints of the member's own content (UmsApi and CrmApi register
 * them): deleting play history and favourites, the member's messages and their read state, the student profile and the
 * SMS check of a phone the member binds to it. All of it is the member's (the login token's), in UserState.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import okhttp3.mockwebserver.MockResponse;

class MemberContentApi {

    static final String UPDATE_FAILED = "A0100001";
    static final String PHONE_BOUND = "E0000012";
    private static final long YEAR_MILLIS = 365L * 24 * 60 * 60 * 1000;

    private final Catalog catalog;
    private final UserState state;

    MemberContentApi(Catalog catalog, UserState state) {
        this.catalog = catalog;
        this.state = state;
    }

    /** takes the series of seriesCodes (comma-separated) out of the member's play history */
    MockResponse deletePlayHistory(ServiceGroup.Request request) {
        return delete(request, state::playHistory, "seriesCode", request.query("seriesCodes"));
    }

    MockResponse deleteAllPlayHistory(ServiceGroup.Request request) {
        return delete(request, state::playHistory, null, null);
    }

    /** takes the products of productCodes (comma-separated) out of the member's favourites */
    MockResponse deleteFavourites(ServiceGroup.Request request) {
        return delete(request, state::favourites, "productCode", request.query("productCodes"));
    }

    MockResponse deleteAllFavourites(ServiceGroup.Request request) {
        return delete(request, state::favourites, null, null);
    }

    /** takes the items whose field is one of the codes (comma-separated; all items for null) out of the member's list */
    private MockResponse delete(ServiceGroup.Request request, Function<String, List<JsonObject>> memberList, String field,
                                String codes) {
        String memberCode = ServiceGroup.namedMember(state, request);
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        List<JsonObject> list = memberList.apply(memberCode);
        if (codes == null) {
            list.clear();
        } else {
            List<String> codeList = Arrays.asList(codes.split(","));
            if (!list.removeIf(item -> codeList.contains(item.get(field).getAsString())))
                return ServiceGroup.fail("E0002006", "要删除的内容不存在");
        }
        return ServiceGroup.ok("删除成功");
    }

    /** MyMessageData list: page pageNum (counted from 0, as the app counts) of the member's messages */
    MockResponse messages(ServiceGroup.Request request) {
        String memberCode = ServiceGroup.namedMember(state, request);
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        return ServiceGroup.bmsOk(ServiceGroup.page(messagesOf(memberCode), Integer.parseInt(request.query("pageNum")) + 1,
                Integer.parseInt(request.query("pageLimit"))));
    }

    /** the member has read the message msgCode, whose delivery to the member is code */
    MockResponse reportMessageRead(ServiceGroup.Request request) {
        String memberCode = ServiceGroup.namedMember(state, request);
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        String msgCode = request.query("msgCode");
        for (JsonObject message : messagesOf(memberCode)) {
            if (message.get("msgCode").getAsString().equals(msgCode) && message.get("code").getAsString().equals(request.query("code"))) {
                state.readMessages.computeIfAbsent(memberCode, code -> ConcurrentHashMap.newKeySet()).add(msgCode);
                return ServiceGroup.bmsOk("已读");
            }
        }
        return ServiceGroup.fail("E0003004", "消息不存在");
    }

    /**
     * The messages the crm sent the member, newest first: the catalog's, and the messages (DataBean JSON with content and
     * serverTime, maybe a title) published on CRM_ALLUSERS and the member's channel CRM_memberCode, msgCode their uuid;
     * each with code, its delivery to the member, and isReade "1" once the member has read it, else "0".
     */
    private List<JsonObject> messagesOf(String memberCode) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement message : catalog.list("messages"))
            messages.add(message.getAsJsonObject());
        for (String channel : new String[]{"CRM_ALLUSERS", "CRM_" + memberCode}) {
            for (JsonObject publication : state.pushHistory.getOrDefault(channel, Collections.emptyList())) {
                JsonObject data = publication.getAsJsonObject("data");
                if (!data.has("content") || !data.has("serverTime"))
                    continue;
                JsonObject message = new JsonObject();
                message.add("msgCode", publication.get("uuid"));
                message.add("title", data.get("title"));
                message.add("content", data.get("content"));
                message.add("sendTime", data.get("serverTime"));
                message.add("actionType", data.get("actionType"));
                message.add("action", data.get("action"));
                messages.add(message);
            }
        }
        Set<String> read = state.readMessages.getOrDefault(memberCode, Collections.emptySet());
        for (JsonObject message : messages) {
            String msgCode = message.get("msgCode").getAsString();
            message.addProperty("code", memberCode + "-" + msgCode);
            message.addProperty("isReade", read.contains(msgCode) ? "1" : "0");
        }
        messages.sort(Comparator.comparing((JsonObject message) -> message.get("sendTime").getAsString()).reversed());
        return messages;
    }

    /** GET: StudentData of the token's member; POST: saves the student profile of the body */
    MockResponse studentInfo(ServiceGroup.Request request) {
        String memberCode = ServiceGroup.member(state, request);
        if ("POST".equals(request.recorded.getMethod()))
            return saveStudentInfo(memberCode, new JsonParser().parse(request.recorded.getBody().readUtf8()).getAsJsonObject());
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        JsonObject profile = state.profile(memberCode);
        JsonObject data = new JsonObject();
        for (String field : new String[]{"showName", "phoneNumber", "sex", "birthday"})
            if (profile.has(field))
                data.add(field, profile.get(field));
        data.addProperty("isChangeBirthday", birthdayChangedThisYear(profile));
        return ServiceGroup.bmsOk(data);
    }

    /**
     * Saves showName (1-10 characters), sex (1 or 2), birthday (yyyy-MM-dd, not after today, once a year; "" keeps it)
     * and phoneNumber; a phone other than the member's must be free and verified by the member's SMS code before.
     */
    private MockResponse saveStudentInfo(String memberCode, JsonObject body) {
        if (memberCode == null || !memberCode.equals(body.get("memberCode").getAsString()))
            return ServiceGroup.tokenInvalid();
        JsonObject profile = state.profile(memberCode);
        String showName = body.get("showName").getAsString();
        int sex = body.get("sex").getAsInt();
        String birthday = body.get("birthday").getAsString();
        String phone = body.get("phoneNumber").getAsString();
        if (showName.isEmpty() || showName.length() > 10 || (sex != 1 && sex != 2) || !phone.matches("1[3-9][0-9]{9}")
                || (!birthday.isEmpty() && (!pastDate(birthday) || birthdayChangedThisYear(profile))))
            return ServiceGroup.fail(UPDATE_FAILED, "信息修改失败");
        if (!profile.has("phoneNumber") || !phone.equals(profile.get("phoneNumber").getAsString())) {
            if (state.phoneOwner(phone) != null)
                return ServiceGroup.fail(PHONE_BOUND, "手机号已被绑定");
            if (!phone.equals(state.verifiedPhones.get(memberCode)))
                return ServiceGroup.fail(UPDATE_FAILED, "信息修改失败");
            state.verifiedPhones.remove(memberCode);
        }
        profile.addProperty("showName", showName);
        profile.addProperty("sex", sex);
        profile.addProperty("phoneNumber", phone);
        if (!birthday.isEmpty()) {
            profile.addProperty("birthday", birthday);
            profile.addProperty("birthdayChangeTime", System.currentTimeMillis());
        }
        return ServiceGroup.ok("信息修改成功");
    }

    /**
     * phone/verify of a member binding a phone (memberCode given): with the code last sent to the phone, a phone no other
     * member has is verified for the member; its member code
     */
    MockResponse verifyPhone(ServiceGroup.Request request) {
        String memberCode = ServiceGroup.namedMember(state, request);
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        String phone = request.query("phoneNum");
        if (!state.useSmsCode(phone, request.query("verifyCode")))
            return ServiceGroup.fail("E0002003", "验证码错误或已失效");
        String owner = state.phoneOwner(phone);
        if (owner != null && !owner.equals(memberCode))
            return ServiceGroup.fail(PHONE_BOUND, "手机号已被绑定");
        state.verifiedPhones.put(memberCode, phone);
        return ServiceGroup.ok(memberCode);
    }

    private static boolean birthdayChangedThisYear(JsonObject profile) {
        return profile.has("birthdayChangeTime")
                && System.currentTimeMillis() - profile.get("birthdayChangeTime").getAsLong() < YEAR_MILLIS;
    }

    /** whether the text is a date yyyy-MM-dd not after today */
    private static boolean pastDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setLenient(false);
        try {
            return !format.parse(text).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
