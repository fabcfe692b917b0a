/*
 * Stand-in for the app's crm server (url_name "crm", paths crm_api/...): members, VIP rights, agreements. Answers in
 * the BmsBaseEntity wrapper; a call without a valid login token gets E0001001.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

class CrmApi extends ServiceGroup {

    static final String TOKEN_INVALID = "E0001001";

    CrmApi(Catalog catalog, UserState state) {
        super(catalog, state);
        on("member/queryMemberVipRecordByMemberCode", this::memberVip);
        on("protocal/getProtocal", this::protocol);
    }

    /** MyVipData of the token's member: isVip "0" while one of its records has not expired */
    private MockResponse memberVip(Request request) {
        String memberCode = state.memberOf(request.recorded.getHeader("Authorization"));
        if (memberCode == null)
            return fail(TOKEN_INVALID, "登录已失效，请重新登录");
        long now = System.currentTimeMillis();
        String nowText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now));
        List<JsonObject> records = state.vipRecords(memberCode);
        boolean vip = false;
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            vip |= record.get("expireTime").getAsString().compareTo(nowText) > 0;
            list.add(record);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isVip", vip ? "0" : "1");
        data.addProperty("currentTimeStamp", now);
        data.add("vipRecordList", list);
        return bmsOk(data);
    }

    /** ProtocolData: the user agreement of the business line */
    private MockResponse protocol(Request request) {
        JsonObject protocol = catalog.find("protocols", "businessLine", request.query("businessLine"));
        if (protocol == null)
            return fail("E0003001", "协议不存在");
        JsonObject data = new JsonObject();
        data.add("content", protocol.get("content"));
        return bmsOk(data);
    }
}
