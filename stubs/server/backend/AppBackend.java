/*
 * Stand-in for the servers the app and its SDK parts talk to: one loopback HTTPS server at the app's server setting
 * (system property server.url). The app's backend groups of http.RetrofitService (oms_api, crm_api, ...) and every other
 * server stand-in answer here, routed by the first path segment. Content comes from catalog.json, user state lives in
 * memory.
 */
package backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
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
    final UserState state = new UserState();
    /** first path segment (oms_api, crm_api, ...) to its group; "" for requests to the root */
    private final Map<String, ServiceGroup> groups = new HashMap<>();
    private final List<RecordedRequest> received = Collections.synchronizedList(new ArrayList<>());

    public AppBackend() {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        register("oms_api", new OmsApi(catalog, state));
        register("crm_api", new CrmApi(catalog, state));
        register("ums_api", new UmsApi(catalog, state));
        register("bms_api", new BmsApi(catalog, state));
        register("edu_api", new EduApi(catalog, state));
        register("ccms_api", new CcmsApi(catalog, state));
        register("cbms_api", new CbmsApi(catalog, state));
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

    public void start() throws IOException {
        server.start();
    }

    /** base URL for every AppConstant.*_BASE_URL, e.g. https://localhost:port/ */
    public String url() {
        return server.url("/").toString();
    }

    /** the next request the server received, or null after the timeout */
    public RecordedRequest takeRequest(long timeoutSeconds) throws InterruptedException {
        return server.takeRequest(timeoutSeconds, TimeUnit.SECONDS);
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

    /** forgets the requests received and every user's state, back to the catalog alone */
    public void reset() {
        received.clear();
        state.clear();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
