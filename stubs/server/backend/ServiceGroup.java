/*
 * Stand-in for the app's backend servers: the part shared by every url_name group (endpoint table and the response
 * wrappers the app parses: BaseEntity = retCode "00000000" + payload in retMsg; BmsBaseEntity = retCode + retMsg + data).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

abstract class ServiceGroup {

    static final String SUCCESS = "00000000";

    interface Endpoint {
        MockResponse handle(Request request);
    }

    /** one call as the server received it */
    static class Request {
        final RecordedRequest recorded;

        Request(RecordedRequest recorded) {
            this.recorded = recorded;
        }

        /** a query parameter, "" when absent */
        String query(String name) {
            String value = recorded.getRequestUrl().queryParameter(name);
            return value == null ? "" : value;
        }
    }

    private static final Gson GSON = new Gson();

    protected final Catalog catalog;
    protected final UserState state;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    ServiceGroup(Catalog catalog, UserState state) {
        this.catalog = catalog;
        this.state = state;
    }

    /** @param path the endpoint path after the group prefix, e.g. "serviceGroup!getNavigationInfo" */
    protected void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    MockResponse handle(String path, RecordedRequest recorded) {
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null)
            return new MockResponse().setResponseCode(404);
        return endpoint.handle(new Request(recorded));
    }

    /** the member whose login token the call carries (header Authorization), or null */
    protected static String member(UserState state, Request request) {
        return state.memberOf(request.recorded.getHeader("Authorization"));
    }

    /** the member of the call's login token when it is the member the call names (query memberCode), else null */
    protected static String namedMember(UserState state, Request request) {
        String memberCode = member(state, request);
        return memberCode != null && memberCode.equals(request.query("memberCode")) ? memberCode : null;
    }

    /** the answer to a call without a valid login token (or with another member's) */
    protected static MockResponse tokenInvalid() {
        return fail(CrmApi.TOKEN_INVALID, "登录已失效，请重新登录");
    }

    /** page {@code pageNum} (from 1) of {@code pageLimit} elements of the list */
    protected static JsonArray page(List<JsonObject> list, int pageNum, int pageLimit) {
        JsonArray page = new JsonArray();
        List<JsonObject> all = new ArrayList<>(list);
        for (int i = Math.max(pageNum - 1, 0) * pageLimit; i < all.size() && page.size() < pageLimit; i++)
            page.add(all.get(i));
        return page;
    }

    /** BaseEntity success: payload in retMsg */
    protected static MockResponse ok(Object payload) {
        JsonObject body = new JsonObject();
        body.addProperty("retCode", SUCCESS);
        body.add("retMsg", GSON.toJsonTree(payload));
        return json(body);
    }

    /** BmsBaseEntity success: payload in data */
    protected static MockResponse bmsOk(Object payload) {
        JsonObject body = new JsonObject();
        body.addProperty("retCode", SUCCESS);
        body.addProperty("retMsg", "成功");
        body.add("data", GSON.toJsonTree(payload));
        return json(body);
    }

    /** failure of either wrapper: retCode and its message */
    protected static MockResponse fail(String retCode, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("retCode", retCode);
        body.addProperty("retMsg", message);
        return json(body);
    }

    private static MockResponse json(JsonObject body) {
        return json(GSON.toJson(withPictureUrls(body)));
    }

    /** a JSON answer of the body as it is */
    protected static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(body);
    }

    /** the catalog's picture paths (poster/, topic/, wallpaper/: see Images) as URLs on this server */
    private static JsonElement withPictureUrls(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet())
                entry.setValue(withPictureUrls(entry.getValue()));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++)
                array.set(i, withPictureUrls(array.get(i)));
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().matches("(poster|topic|wallpaper)/.*")) {
            return new JsonPrimitive(System.getProperty("server.url") + element.getAsString());
        }
        return element;
    }
}
