// Stand-in for the natives of the CIBN terminal SDK's native library libsdk.so (not available): does their requests in
// Java over HTTP and answers through the Java callback named by the caller ("callback" → JNIRequest.JNICallback), as the
// native library does.
//
// Server: every request goes to the uterm server BaseUrl.utermUrl = <server.url>uterm/ (the app's one server setting).
// Where a native gets a url argument that is the uterm server (comcaAmsAuth, comcaUserAmsRegister, ReportHardwarInfo,
// promus*), the path below is added to that url. Paths, methods and bodies:
//   GET  ams/auth?key=&name=&type=          comcaAmsAuth: AMS licence check (key, name, type from comcaInit)
//   POST tms/device/auth                    comcaUserAmsRegister: TMS device auth, body {"data":{DeviceAuthenBean}}
//   POST report/hardware                    ReportHardwarInfo / ReportHardwareInfo, body json
//   POST report/net?state=                  ReportNetInfo (no answer to Java)
//   POST report/apps                        ReportInstalledAppInfo
//   POST report/error                       ReportErrorLog
//   POST report/play?type=                  ReportPlayLog, body {vid,sid,vname,videoKind,videoType,category,action,
//                                           position,playTime,time} (no answer to Java)
//   POST log/permission                     comcaPermissionSdkLog, body {appPermission,model,manufacturer}
//   POST log/appinstall                     comcaAppinstallSdkLog
//   POST utask/stat                         logUtaskStatPut, body {msytype,taskid,state,desc,actnum}
//   GET  utask/list?type=&start=&count=     comcaUtaskTypeList
//   POST utask/del?taskid=                  comcaUtaskDel
//   POST utask/speed?type=                  promusUtaskPushSpeed (no answer to Java)
//   POST utask/post?taskid=&status=&progress=  promusUtaskPost (no answer to Java)
//   POST msg/result?id=&flag=               notifyUtermMsgResult
// EPG requests (RequestEpgByGet*, RequestEpgByPost) go to the full url they are given; RequestEpgByGetWithCache keeps
// the answer per url in memory until delCacheByUrl. The local data natives (AddLocalData, RequestLocalDataList,
// RequestLocalDataById, DeleteLocalData) keep their tables in memory; "condition" names the id field of the json.
// Answer codes: 0 = HTTP 2xx (the body is passed on), otherwise the HTTP status; -1 = no connection; -2 = the handle is
// not one comcaInit gave (the SDK was not initialised); 404 = no such local data. getServeTime is the local clock
// corrected by the Date header of the last answer.
// Push messages: comcaInit opens the push channel unless it is open, a websocket to <uterm>msg/connect (the server
// pushes to the terminal that connected last), and waits up to 5 s until it is open; each text frame
// {"msg":int,"what":int,"json":string} is handed to the Java callback named "messageCallback" (→
// JNIRequest.JNIMessageCallback) on the channel's thread. A failed channel is opened again after 5 s; a channel the
// server closes (another terminal took it over) stays closed until the next comcaInit.
package cn.braletor.terminalsdk.base.jni;

import cn.braletor.terminalsdk.base.BaseUrl;
import cn.braletor.terminalsdk.base.utils.Lg;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class JNIInterface {

    private static final String TAG = "JNIInterface";
    /** 本动态库的版本 */
    private static final long LIB_VERSION = 1L;
    private static final int NO_CONNECTION = -1;
    private static final int NOT_INITIALIZED = -2;
    private static final int NOT_FOUND = 404;
    private static final long PUSH_RETRY_SECONDS = 5;
    private static final long PUSH_OPEN_SECONDS = 5;

    private static volatile JNIInterface instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> daemon(runnable, "libsdk"));
    private final ScheduledExecutorService pushRetry =
            Executors.newSingleThreadScheduledExecutor(runnable -> daemon(runnable, "libsdk-push"));
    private final AtomicLong handles = new AtomicLong();
    private final Map<Long, String[]> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> epgCache = new ConcurrentHashMap<>();
    private final Map<String, LinkedHashMap<String, String>> localTables = new LinkedHashMap<>();
    private volatile long serverTimeOffset;
    private final OkHttpClient pushClient = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
    /** the open push channel, null while there is none */
    private WebSocket pushChannel;

    public static JNIInterface getInstance() {
        if (instance == null) {
            synchronized (JNIInterface.class) {
                if (instance == null) {
                    instance = new JNIInterface();
                }
            }
        }
        return instance;
    }

    /**
     * @return the handle every later call passes first
     */
    public long comcaInit(String key, int keyLen, String name, int nameLen, int userType) {
        long handle = handles.incrementAndGet();
        sessions.put(handle, new String[]{key, name, String.valueOf(userType)});
        openPushChannel();
        return handle;
    }

    public void ReportHardwarInfo(long handle, int appId, String url, int urlLen, String json, int len, String cb, int cbLen) {
        post(handle, appId, cb, url + "report/hardware", json, null);
    }

    public void ReportNetInfo(long handle, int state, String json, int len) {
        post(handle, 0, null, utermUrl() + "report/net?state=" + state, json, null);
    }

    public void ReportHardwareInfo(long handle, int appId, String json, int len, String cb, int cbLen) {
        post(handle, appId, cb, utermUrl() + "report/hardware", json, null);
    }

    public void ReportInstalledAppInfo(long handle, int appId, String json, int len, String cb, int cbLen) {
        post(handle, appId, cb, utermUrl() + "report/apps", json, null);
    }

    public void ReportErrorLog(long handle, int appId, String json, int len, String cb, int cbLen) {
        post(handle, appId, cb, utermUrl() + "report/error", json, null);
    }

    public void ReportPlayLog(long handle, int type, String json, int len) {
        post(handle, 0, null, utermUrl() + "report/play?type=" + type, json, null);
    }

    public void comcaUserAmsRegister(long handle, int appId, String json, int len, String url, int urlLen, String cb, int cbLen) {
        post(handle, appId, cb, url + "tms/device/auth", json, null);
    }

    public void comcaAmsAuth(long handle, int appId, String url, int len, String cb, int cbLen) {
        String[] session = sessions.get(handle);
        String query = session == null ? "" : "?key=" + encode(session[0]) + "&name=" + encode(session[1]) + "&type=" + session[2];
        get(handle, appId, cb, url + "ams/auth" + query, null);
    }

    public void comcaPermissionSdkLog(long handle, int appId, String token, int len) {
        post(handle, appId, JNIRequest.CALLBACKMETHODNAME, utermUrl() + "log/permission", token, null);
    }

    public void comcaAppinstallSdkLog(long handle, int appId, String json, int len) {
        post(handle, appId, JNIRequest.CALLBACKMETHODNAME, utermUrl() + "log/appinstall", json, null);
    }

    public void logUtaskStatPut(long handle, int appId, String json, int len) {
        post(handle, appId, JNIRequest.CALLBACKMETHODNAME, utermUrl() + "utask/stat", json, null);
    }

    public void comcaUtaskTypeList(long handle, int appId, int start, int count, int type, String cb, int cbLen) {
        get(handle, appId, cb, utermUrl() + "utask/list?type=" + type + "&start=" + start + "&count=" + count, null);
    }

    public void comcaUtaskDel(long handle, int appId, long taskId, String cb, int cbLen) {
        post(handle, appId, cb, utermUrl() + "utask/del?taskid=" + taskId, "", null);
    }

    public long comcaMgmtGetSover(long handle) {
        return LIB_VERSION;
    }

    public long getServeTime(long handle) {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    public void delCacheByUrl(long handle, int appId, String url, int len, String cb, int cbLen) {
        if (!initialized(handle, appId, cb)) {
            return;
        }
        epgCache.remove(url);
        answer(cb, 0, appId, "");
    }

    public void RequestLocalDataList(long handle, int appId, String table, String condition, int start, int number, String cb, int cbLen) {
        if (!initialized(handle, appId, cb)) {
            return;
        }
        JSONArray array = new JSONArray();
        synchronized (localTables) {
            List<String> rows = new ArrayList<>(table(table).values());
            for (int i = start; i < rows.size() && i < start + number; i++) {
                array.put(parse(rows.get(i)));
            }
        }
        answer(cb, 0, appId, array.toString());
    }

    public void RequestLocalDataById(long handle, int appId, String table, String condition, String id, String cb, int cbLen) {
        if (!initialized(handle, appId, cb)) {
            return;
        }
        String row;
        synchronized (localTables) {
            row = table(table).get(id);
        }
        answer(cb, row == null ? NOT_FOUND : 0, appId, row);
    }

    public void DeleteLocalData(long handle, int appId, int delAll, String table, String condition, String id, String cb, int cbLen) {
        if (!initialized(handle, appId, cb)) {
            return;
        }
        boolean found;
        synchronized (localTables) {
            LinkedHashMap<String, String> rows = table(table);
            found = delAll == 1 || rows.containsKey(id);
            if (delAll == 1) {
                rows.clear();
            } else {
                rows.remove(id);
            }
        }
        answer(cb, found ? 0 : NOT_FOUND, appId, "");
    }

    public void AddLocalData(long handle, int appId, String table, String condition, String json, int len, String cb, int cbLen) {
        if (!initialized(handle, appId, cb)) {
            return;
        }
        JSONObject row = parse(json);
        String id = row.optString(condition, "");
        synchronized (localTables) {
            LinkedHashMap<String, String> rows = table(table);
            rows.remove(id);
            rows.put(id, json);
        }
        answer(cb, 0, appId, json);
    }

    /**
     * @return 0 when the request is queued, -2 when the SDK is not initialised
     */
    public int promusUtaskPushSpeed(long handle, int type, String uri, int uriLen, String json, int len) {
        if (!sessions.containsKey(handle)) {
            return NOT_INITIALIZED;
        }
        post(handle, 0, null, uri + "utask/speed?type=" + type, json, null);
        return 0;
    }

    public void promusUtaskPost(long handle, int taskId, int status, int progress, String uri, int uriLen, String json, int len) {
        post(handle, 0, null, uri + "utask/post?taskid=" + taskId + "&status=" + status + "&progress=" + progress, json, null);
    }

    public void RequestEpgByGetWithCache(long handle, int appId, int mode, String url, int len, String cb, int cbLen) {
        String cached = epgCache.get(url);
        if (cached != null && sessions.containsKey(handle)) {
            answer(cb, 0, appId, cached);
            return;
        }
        get(handle, appId, cb, url, url);
    }

    public void RequestEpgByPost(long handle, int appId, int mode, String token, int tokenLen, String url, int urlLen,
                                 String body, int bodyLen, String cb, int cbLen) {
        post(handle, appId, cb, url, body, token);
    }

    public void RequestEpgByGet(long handle, int mode, int appId, String url, int len, String cb, int cbLen) {
        get(handle, appId, cb, url, null);
    }

    public void notifyUtermMsgResult(long handle, int appId, String id, int flag, String cb, int cbLen) {
        post(handle, appId, cb, utermUrl() + "msg/result?id=" + encode(id) + "&flag=" + flag, "", null);
    }

    /**
     * Called back by name with each answer, as the native library does.
     */
    void callback(int result, int appId, String json) {
        JNIRequest.getInstance().JNICallback(result, appId, json);
    }

    /**
     * Called back by name with each push message, as the native library does.
     */
    void messageCallback(int msg, int what, String json) {
        JNIRequest.getInstance().JNIMessageCallback(msg, what, json);
    }

    /** opens the push channel unless it is open, and waits until it is open or failed (at most PUSH_OPEN_SECONDS) */
    private void openPushChannel() {
        CountDownLatch opened = new CountDownLatch(1);
        synchronized (this) {
            if (pushChannel != null) {
                return;
            }
            Request request = new Request.Builder().url(utermUrl() + "msg/connect").build();
            pushChannel = pushClient.newWebSocket(request, new PushListener(opened));
        }
        try {
            opened.await(PUSH_OPEN_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private synchronized void pushChannelClosed(WebSocket webSocket) {
        if (pushChannel == webSocket) {
            pushChannel = null;
        }
    }

    private class PushListener extends WebSocketListener {
        private final CountDownLatch opened;

        PushListener(CountDownLatch opened) {
            this.opened = opened;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            opened.countDown();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JSONObject frame = parse(text);
            messageCallback(frame.optInt("msg"), frame.optInt("what"), frame.optString("json", null));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Lg.d(TAG, "push channel closed by the server: " + code + " " + reason);
            pushChannelClosed(webSocket);
            webSocket.close(code, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Lg.e(TAG, "push channel failed: " + t + ", again in " + PUSH_RETRY_SECONDS + " s");
            opened.countDown();
            pushChannelClosed(webSocket);
            pushRetry.schedule(JNIInterface.this::openPushChannel, PUSH_RETRY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private String utermUrl() {
        return BaseUrl.utermUrl;
    }

    private void get(long handle, int appId, String cb, String url, String cacheKey) {
        request(handle, appId, cb, "GET", url, null, null, cacheKey);
    }

    private void post(long handle, int appId, String cb, String url, String body, String token) {
        request(handle, appId, cb, "POST", url, body, token, null);
    }

    private void request(final long handle, final int appId, final String cb, final String method, final String url,
                         final String body, final String token, final String cacheKey) {
        if (!sessions.containsKey(handle)) {
            Lg.e(TAG, method + " " + url + " --> handle " + handle + " is not initialized");
            answer(cb, NOT_INITIALIZED, appId, null);
            return;
        }
        executor.execute(() -> {
            int result;
            String response = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod(method);
                if (token != null) {
                    conn.setRequestProperty("token", token);
                }
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = conn.getResponseCode();
                long date = conn.getHeaderFieldDate("Date", 0);
                if (date > 0) {
                    serverTimeOffset = date - System.currentTimeMillis();
                }
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                response = in == null ? "" : read(in);
                result = status >= 200 && status < 300 ? 0 : status;
                if (result == 0 && cacheKey != null) {
                    epgCache.put(cacheKey, response);
                }
            } catch (Exception e) {
                Lg.e(TAG, method + " " + url + " failed: " + e);
                result = NO_CONNECTION;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            answer(cb, result, appId, response);
        });
    }

    /** whether the handle is one comcaInit gave; when it is not, the callback gets NOT_INITIALIZED */
    private boolean initialized(long handle, int appId, String cb) {
        if (sessions.containsKey(handle)) {
            return true;
        }
        answer(cb, NOT_INITIALIZED, appId, null);
        return false;
    }

    private void answer(String cb, int result, int appId, String json) {
        if (cb == null) {
            return;
        }
        try {
            JNIInterface.class.getDeclaredMethod(cb, int.class, int.class, String.class).invoke(this, result, appId, json);
        } catch (Exception e) {
            Lg.e(TAG, "callback " + cb + " failed: " + e);
        }
    }

    private LinkedHashMap<String, String> table(String name) {
        LinkedHashMap<String, String> rows = localTables.get(name);
        if (rows == null) {
            rows = new LinkedHashMap<>();
            localTables.put(name, rows);
        }
        return rows;
    }

    private static Thread daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
