/*
 * Stand-in for the telemetry report server of com.dalnotra.report.DataReport (POSTs of a ReportMsg JSON to the address
 * DataReport.PowerOn gets: AppConstant.REPORT_BASE_URL, the server's root path). Every answer carries the server's clock
 * (serverTimestamp, seconds), which DataReport calibrates with; a report with nodes is kept (retCode "00000000"), one
 * without nodes (PowerOn's first, empty post) has nothing to keep ("10000001").
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;

class ReportApi extends ServiceGroup {

    private static final String NOTHING_TO_KEEP = "10000001";

    ReportApi(Catalog catalog, UserState state) {
        super(catalog, state);
        on("", this::report);
    }

    private MockResponse report(Request request) {
        if (!"POST".equals(request.recorded.getMethod()))
            return new MockResponse().setResponseCode(405);
        JsonElement body;
        try {
            body = new JsonParser().parse(request.recorded.getBody().clone().readUtf8());
        } catch (RuntimeException e) {
            return new MockResponse().setResponseCode(400);
        }
        if (!body.isJsonObject())
            return new MockResponse().setResponseCode(400);
        JsonObject report = body.getAsJsonObject();
        boolean kept = report.has("nodes") && report.getAsJsonArray("nodes").size() > 0;
        if (kept)
            state.reports.add(report);
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", kept ? SUCCESS : NOTHING_TO_KEEP);
        answer.addProperty("serverTimestamp", System.currentTimeMillis() / 1000);
        return json(answer.toString());
    }
}
