/*
 * Stand-in for the terminal SDK's uterm server (paths uterm/..., BaseUrl.utermUrl), as the native stand-in
 * cn.braletor.terminalsdk.base.jni.JNIInterface calls it:
 *   POST tms/device/auth   TMS device auth: checks the DeviceAuthenBean in "data" and always refuses (code 401, or 400
 *                          without device data); no terminal is ever authorised
 *   GET  ams/auth          AMS licence check of the app key: always refuses with code 4004 and the level a test set
 *                          (AppBackend.setAmsRefusalLevel, default 1)
 *   POST report/hardware|net|apps|error|play, log/permission|appinstall, utask/stat|speed|post, msg/result
 *                          reports: each JSON body is recorded with its query (AppBackend.utermRecords) and answered
 *                          {"code":0}; a body that is not JSON gets HTTP 400
 *   POST utask/del?taskid= deletes a task pushed to the terminal (404 when no pushed task has that taskid)
 *   GET  msg/connect       the push channel: a websocket of the terminal (the last one to connect replaces the one
 *                          before); AppBackend.pushUtermMessage sends it {"msg","what","json"}, held until one connects
 * Every answer is HTTP 200 with {"code","message"} unless said otherwise.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

class UtermApi extends ServiceGroup {

    private static final int AMS_REFUSED = 4004;
    /** the push message that names a task to delete */
    private static final int DELETE_TASK = 28695;
    /** close code sent to a terminal whose push channel a newer terminal took over */
    private static final int REPLACED = 4000;

    private WebSocket terminal;
    private int pushed;

    UtermApi(Catalog catalog, UserState state) {
        super(catalog, state);
        on("tms/device/auth", this::deviceAuth);
        on("ams/auth", this::amsAuth);
        for (String report : new String[]{"report/hardware", "report/net", "report/apps", "report/error", "report/play",
                "log/permission", "log/appinstall", "utask/stat", "utask/speed", "utask/post", "msg/result"})
            on(report, this::report);
        on("utask/del", this::deleteTask);
        on("msg/connect", request -> new MockResponse().withWebSocketUpgrade(new PushChannel()));
    }

    /** TMS device auth: no device is authorised */
    private MockResponse deviceAuth(Request request) {
        JsonElement body = record(request);
        boolean hasDevice = body != null && body.isJsonObject() && body.getAsJsonObject().has("data")
                && body.getAsJsonObject().get("data").isJsonObject();
        return hasDevice ? answer(401, "终端未授权") : answer(400, "缺少设备信息");
    }

    /** AMS auth: no app key is licensed; the refusal carries the level that decides what the app shows */
    private MockResponse amsAuth(Request request) {
        record(request);
        JsonObject body = body(AMS_REFUSED, "应用未获授权（" + request.query("key") + "），请联系运营商");
        body.addProperty("level", state.amsRefusalLevel);
        return respond(body);
    }

    private MockResponse report(Request request) {
        return record(request) == null ? new MockResponse().setResponseCode(400) : answer(0, "成功");
    }

    private MockResponse deleteTask(Request request) {
        record(request);
        return state.utermTasks.remove(request.query("taskid")) == null
                ? respond(body(404, "任务不存在")).setResponseCode(404)
                : answer(0, "成功");
    }

    /**
     * Sends a push message to the connected terminal (kept until one connects); a message with a "taskid" makes
     * that task the terminal's, except the delete message, which names a task to delete.
     */
    synchronized void push(int msg, String json) {
        JsonObject frame = new JsonObject();
        frame.addProperty("msg", msg);
        frame.addProperty("what", ++pushed);
        frame.addProperty("json", json);
        JsonElement parsed = parse(json);
        if (msg != DELETE_TASK && parsed != null && parsed.isJsonObject() && parsed.getAsJsonObject().has("taskid"))
            state.utermTasks.put(parsed.getAsJsonObject().get("taskid").getAsString(), json);
        if (terminal == null || !terminal.send(frame.toString()))
            state.utermPending.add(frame.toString());
    }

    private synchronized void connected(WebSocket webSocket) {
        if (terminal != null)
            terminal.close(REPLACED, "replaced");
        terminal = webSocket;
        List<String> pending = new ArrayList<>(state.utermPending);
        state.utermPending.clear();
        for (String frame : pending)
            webSocket.send(frame);
    }

    private synchronized void disconnected(WebSocket webSocket) {
        if (terminal == webSocket)
            terminal = null;
    }

    private class PushChannel extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            connected(webSocket);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            disconnected(webSocket);
            webSocket.close(code, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            disconnected(webSocket);
        }
    }

    /** keeps the request's query and JSON body under its path; @return the body, null when it is not JSON */
    private JsonElement record(Request request) {
        JsonObject query = new JsonObject();
        for (String name : request.recorded.getRequestUrl().queryParameterNames())
            query.addProperty(name, request.query(name));
        String text = request.recorded.getBody().clone().readUtf8();
        JsonElement body = text.isEmpty() ? new JsonObject() : parse(text);
        JsonObject record = new JsonObject();
        record.add("query", query);
        record.add("body", body);
        String path = request.recorded.getRequestUrl().encodedPath().substring("/uterm/".length());
        state.utermRecords.computeIfAbsent(path, key -> Collections.synchronizedList(new ArrayList<>())).add(record);
        return body;
    }

    /** @return the JSON object or array, null for anything else */
    private static JsonElement parse(String text) {
        try {
            JsonElement element = new JsonParser().parse(text);
            return element.isJsonObject() || element.isJsonArray() ? element : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject body(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body;
    }

    private static MockResponse answer(int code, String message) {
        return respond(body(code, message));
    }

    private static MockResponse respond(JsonObject body) {
        return json(body.toString());
    }
}
