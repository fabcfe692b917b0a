/*
 * Stand-in for the app's backend servers: what they keep per user, in memory (login sessions by token, VIP records by
 * member).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class UserState {

    /** login token to member code */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** member code to its VIP records (MyVipData.VipRecordListData fields) */
    private final Map<String, List<JsonObject>> vipRecords = new ConcurrentHashMap<>();

    /** @return the member the token belongs to, or null when no session has it */
    String memberOf(String token) {
        return token == null ? null : sessions.get(token);
    }

    List<JsonObject> vipRecords(String memberCode) {
        return vipRecords.getOrDefault(memberCode, new ArrayList<>());
    }
}
