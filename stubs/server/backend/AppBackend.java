/*
 * Stand-in for the app's backend servers (the oms_api, ums_api, crm_api, bms_api, edu_api, ccms_api, cbms_api, report and
 * ding groups of http.RetrofitService): one loopback HTTP server. Content comes from catalog.json, user state lives in
 * memory; each url_name group answers in its own class (ServiceGroup subclasses registered below).
 */
package backend;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class AppBackend {

    private final MockWebServer server = new MockWebServer();
    private final Catalog catalog = Catalog.load();
    private final UserState state = new UserState();
    /** first path segment (oms_api, crm_api, ...) to its group */
    private final Map<String, ServiceGroup> groups = new HashMap<>();

    public AppBackend() {
        register("oms_api", new OmsApi(catalog, state));
        register("crm_api", new CrmApi(catalog, state));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return route(request);
            }
        });
    }

    private void register(String pathPrefix, ServiceGroup group) {
        groups.put(pathPrefix, group);
    }

    private MockResponse route(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().substring(1);
        int slash = path.indexOf('/');
        ServiceGroup group = slash < 0 ? null : groups.get(path.substring(0, slash));
        if (group == null)
            return new MockResponse().setResponseCode(404);
        return group.handle(path.substring(slash + 1), request);
    }

    public void start() throws IOException {
        server.start();
    }

    /** base URL for every AppConstant.*_BASE_URL, e.g. http://localhost:port/ */
    public String url() {
        return server.url("/").toString();
    }

    /** the next request the server received, or null after the timeout */
    public RecordedRequest takeRequest(long timeoutSeconds) throws InterruptedException {
        return server.takeRequest(timeoutSeconds, TimeUnit.SECONDS);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
