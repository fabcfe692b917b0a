/*
 * Stand-in for the servers the app and its SDK parts talk to: one loopback HTTPS server at the app's server setting
 * (system property server.url). The app's backend groups of http.RetrofitService (oms_api, crm_api, ...) and every other
 * server stand-in answer here, routed by the first path segment. Content comes from catalog.json, user state lives in
 * memory.
 * Push messages: the app's push server (PushServer, a websocket at connection/websocket) delivers what a test publishes
 * with publish(channel, jsonData) to the subscribers of the channel and keeps it for their history requests.
 */
package backend;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.conscrypt.Conscrypt;

public class AppBackend {

    private static AppBackend shared;

    private final MockWebServer server = new MockWebServer();
    final Catalog catalog = Catalog.load();
    final UserState state = new UserState(catalog);
    /** first path segment (oms_api, crm_api, ...) to its group; "" for requests to the root */
    private final Map<String, ServiceGroup> groups = new HashMap<>();
    private final List<RecordedRequest> received = Collections.synchronizedList(new ArrayList<>());

    private AppBackend() {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        register("oms_api", new OmsApi(catalog, state));
        Images images = new Images(catalog, state);
        register("poster", images);
        register("topic", images);
        register("wallpaper", images);
        register("crm_api", new CrmApi(catalog, state));
        register("ums_api", new UmsApi(catalog, state));
        register("bms_api", new BmsApi(catalog, state));
        register("edu_api", new EduApi(catalog, state));
        register("ccms_api", new CcmsApi(catalog, state, this::publish));
        register("cbms_api", new CbmsApi(catalog, state));
        register("uterm", new UtermApi(catalog, state));
        register("api", new AcmePayApi(catalog, state));
        register("", new ReportApi(catalog, state));
        register("connection", new PushServer(catalog, state));
        register("download", new Downloads(catalog, state));
        register("h5", new H5Pages(catalog, state));
        register("funsdk", new FunSdkApi(catalog, state));
        register("funtv", new FunTvApi(catalog, state));
        register("funstat", new FunStatApi(catalog, state));
        register("funnet", new FunNetApi(catalog, state));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                received.add(request);
                return route(request);
            }
        });
    }

    /**
     * The stand-ins of this test JVM, started once on HTTPS at the port of the server setting (a free port when the
     * setting is absent, which then is set).
     */
    public static synchronized AppBackend shared() {
        if (shared == null) {
            try {
                HttpUrl setting = HttpUrl.parse(System.getProperty("server.url", ""));
                AppBackend backend = new AppBackend();
                backend.startHttps(setting == null ? 0 : setting.port());
                System.setProperty("server.url", backend.url());
                shared = backend;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return shared;
    }

    /** serves HTTPS with the build's stand-in key (system property stand-in.keystore); the test JVM trusts it */
    private void startHttps(int port) throws Exception {
        char[] password = "stand-in".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stand-in.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        // Conscrypt, as the app's side under Robolectric (the JDK's TLS can't start once Conscrypt is the first provider)
        SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        context.init(keys.getKeyManagers(), null, null);
        server.useHttps(context.getSocketFactory(), false);
        server.start(InetAddress.getByName("localhost"), port);
    }

    void register(String pathPrefix, ServiceGroup group) {
        groups.put(pathPrefix, group);
    }

    private MockResponse route(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().substring(1);
        int slash = path.indexOf('/');
        String prefix = slash < 0 ? "" : path.substring(0, slash);
        ServiceGroup group = groups.get(prefix);
        if (group == null)
            return new MockResponse().setResponseCode(404);
        return group.handle(slash < 0 ? path : path.substring(slash + 1), request);
    }

    /** base URL for every AppConstant.*_BASE_URL, e.g. https://localhost:port/ */
    public String url() {
        return server.url("/").toString();
    }

    /** the paths (without query) received since the last {@link #reset()}, in order */
    public List<String> receivedPaths() {
        List<String> paths = new ArrayList<>();
        synchronized (received) {
            for (RecordedRequest request : received)
                paths.add(request.getRequestUrl().encodedPath().substring(1));
        }
        return paths;
    }

    /** a new login session of the member (as a login endpoint gives one): its token */
    public String login(String memberCode) {
        return state.newSession(memberCode);
    }

    /** the SMS login code last sent to the phone (what its owner reads on the phone), or null */
    public String smsCode(String phone) {
        return state.smsCode(phone);
    }

    /** the member scans the login QR that shows this URL and confirms it on the phone */
    public void confirmQrLogin(String loginUrl, String memberCode) {
        if (!state.confirmQr(HttpUrl.parse(loginUrl).queryParameter("ticket"), memberCode))
            throw new IllegalArgumentException("no device shows the login QR " + loginUrl);
    }

    /** the level (1-3) of the terminal SDK's AMS licence refusal until the next reset (default 1); it never accepts */
    public void setAmsRefusalLevel(int level) {
        if (level < 1 || level > 3)
            throw new IllegalArgumentException("AMS refusal level " + level);
        state.amsRefusalLevel = level;
    }

    /** pushes a terminal SDK message (JNIRequest.JNIMessageCallback's msg and json) to the connected terminal */
    public void pushUtermMessage(int msg, String json) {
        ((UtermApi) groups.get("uterm")).push(msg, json);
    }

    /** what the uterm path (e.g. "report/play") received since the last reset: each {"query":{...},"body":json} */
    public List<com.google.gson.JsonObject> utermRecords(String path) {
        return new ArrayList<>(state.utermRecords.getOrDefault(path, Collections.emptyList()));
    }

    /** the payer's phone settles the account SDK's orders of the app order code: paid when it succeeded, else failed */
    public void payFunOrder(String appOrderCode, boolean succeeded) {
        if (!FunSdkApi.settle(state, appOrderCode, succeeded))
            throw new IllegalArgumentException("no account SDK order of " + appOrderCode);
    }

    /** the account SDK's pay orders its pay server kept since the last reset, one per gateway ordered, as received */
    public List<com.google.gson.JsonObject> funOrders() {
        return new ArrayList<>(state.funOrders.values());
    }

    /** the statistics rows the account SDK's stat server kept since the last reset: service, func and the row's values */
    public List<com.google.gson.JsonObject> funStats() {
        return new ArrayList<>(state.funStats);
    }

    /** the payer's phone settles the QR pay SDK's order (AcmePayApi): paid when the payment succeeded, else failed */
    public void payQrOrder(String orderId, boolean succeeded) {
        com.google.gson.JsonObject order = state.qrPayOrders.get(orderId);
        if (order == null)
            throw new IllegalArgumentException("no QR pay order " + orderId);
        order.addProperty("status", succeeded ? 1 : 2);
    }

    /** publishes a push message (data: a JSON object) on the push server's channel, e.g. "CRM_ALLUSERS" */
    public void publish(String channel, String data) {
        ((PushServer) groups.get("connection")).publish(channel, data);
    }

    /** the telemetry reports (ReportMsg JSON) the report server kept since the last reset */
    public List<com.google.gson.JsonObject> reports() {
        return new ArrayList<>(state.reports);
    }

    /** the payer's phone pays the app's order (createPreOrder's orderCode): it is paid and grants what it buys */
    public void payOrder(String orderCode) {
        new BuyApi(catalog, state).pay(orderCode);
    }

    /** forgets the requests received, every user's state and the push connections, back to the catalog alone */
    public void reset() {
        received.clear();
        state.clear();
        ((PushServer) groups.get("connection")).disconnectAll();
    }
}
