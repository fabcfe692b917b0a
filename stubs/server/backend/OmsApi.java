/*
 * Stand-in for the app's oms server (url_name "oms", paths oms_api/...): operation data of a service combo.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

class OmsApi extends ServiceGroup {

    OmsApi(Catalog catalog, UserState state) {
        super(catalog, state);
        on("serviceGroup!getNavigationInfo", this::navigationInfo);
    }

    /** HomeNavigationData of the combo: its navigation items, none for a combo the catalog lacks */
    private MockResponse navigationInfo(Request request) {
        JsonObject combo = catalog.find("serviceCombos", "code", request.query("serviceComboCode"));
        JsonObject data = new JsonObject();
        data.add("navigationItem", combo == null ? new JsonArray() : combo.getAsJsonArray("navigation"));
        return ok(data);
    }
}
