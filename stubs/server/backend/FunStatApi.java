/*
 * Stand-in for the statistics server of the account SDK (com.obrilor.statistic, path funstat/<service>/<func>): keeps
 * each row it is sent (the row's values plus ctime, sid, rom_ver and mac) and accepts it with HTTP 200.
 */
package backend;

import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

class FunStatApi extends ServiceGroup {

    FunStatApi(Catalog catalog, UserState state) {
        super(catalog, state);
    }

    @Override
    MockResponse handle(String path, RecordedRequest recorded) {
        HttpUrl url = recorded.getRequestUrl();
        String[] serviceFunc = path.split("/");
        if (serviceFunc.length != 2 || url.queryParameter("ctime") == null || url.queryParameter("sid") == null
                || url.queryParameter("mac") == null)
            return new MockResponse().setResponseCode(400);
        JsonObject row = new JsonObject();
        row.addProperty("service", serviceFunc[0]);
        row.addProperty("func", serviceFunc[1]);
        for (String name : url.queryParameterNames())
            row.addProperty(name, url.queryParameter(name));
        state.funStats.add(row);
        return new MockResponse().setBody("ok");
    }
}
