/*
 * Stand-in for the app's backend servers: what they keep per user, in memory (login sessions by token, VIP records by
 * member).
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class UserState {

    /** login token to member code */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** member code to its VIP records (MyVipData.VipRecordListData fields) */
    private final Map<String, List<JsonObject>> vipRecords = new ConcurrentHashMap<>();

    /**
     * A new login session of the member: its token, header.payload.signature with the member code in the Base64URL JSON
     * payload (what the app's TokenUtil reads).
     */
    String newSession(String memberCode) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject payload = new JsonObject();
        payload.addProperty("memberCode", memberCode);
        payload.addProperty("iat", System.nanoTime());
        String token = base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + Long.toHexString(Double.doubleToLongBits(Math.random()));
        sessions.put(token, memberCode);
        return token;
    }

    void clear() {
        sessions.clear();
        vipRecords.clear();
    }

    /** @return the member the token belongs to, or null when no session has it */
    String memberOf(String token) {
        return token == null ? null : sessions.get(token);
    }

    List<JsonObject> vipRecords(String memberCode) {
        return vipRecords.getOrDefault(memberCode, new ArrayList<>());
    }
}
