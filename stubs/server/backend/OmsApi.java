/*
 * Stand-in for the app's oms server (url_name "oms", paths oms_api/...): operation data of a service combo.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

class OmsApi extends ServiceGroup {

    OmsApi(Catalog catalog, UserState state) {
        super(catalog, state);
        on("serviceGroup!getNavigationInfo", this::navigationInfo);
        on("recommend5/info", this::recommendInfo);
        on("wallpaper!getData", this::wallpaper);
        on("detail/page/config/get", this::pageConfig);
        on("recommend/box", this::recommendBox);
        OmsDeviceApi devices = new OmsDeviceApi(catalog, state);
        on("device!deviceAuth", devices::auth);
        on("device!deviceInit", devices::init);
        on("device!version", devices::version);
        on("device!deviceUpgrade", devices::upgrade);
        on("device!deviceHotFix", devices::hotFix);
        on("device!imServer", devices::imServer);
        on("device!dingding", devices::crashAlert);
        on("device!apklog", devices::apkLog);
    }

    /** DetailPropagandaData: the combo's configuration of a page part (modelName); none configured is a failure */
    private MockResponse pageConfig(Request request) {
        for (JsonElement element : catalog.list("pageConfigs")) {
            JsonObject config = element.getAsJsonObject();
            if (config.get("comboCode").getAsString().equals(request.query("comboCode"))
                    && config.get("modelName").getAsString().equals(request.query("modelName")))
                return ok(config);
        }
        return fail("E0002104", "未配置");
    }

    /** List of ExitRecommendData / SearchHotData: the combo's recommendations of the box type, posters at this server */
    private MockResponse recommendBox(Request request) {
        JsonArray box = new JsonArray();
        for (JsonElement element : catalog.list("recommendBoxes")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("comboCode").getAsString().equals(request.query("comboCode"))
                    && item.get("boxType").getAsString().equals(request.query("boxType")))
                box.add(item);
        }
        return ok(box);
    }

    /** WallPaperData: the combo's wallpapers of the type and slot (orderStatus), of the name when one is given */
    private MockResponse wallpaper(Request request) {
        String name = request.query("name");
        JsonArray listInfo = new JsonArray();
        for (JsonElement element : catalog.list("wallpapers")) {
            JsonObject wallpaper = element.getAsJsonObject();
            if (wallpaper.get("comboCode").getAsString().equals(request.query("comboCode"))
                    && wallpaper.get("type").getAsString().equals(request.query("type"))
                    && wallpaper.get("orderStatus").getAsString().equals(request.query("orderStatus"))
                    && (name.isEmpty() || name.equals(wallpaper.get("name").getAsString()))) {
                JsonObject item = new JsonObject();
                item.add("httpUrl", wallpaper.get("path"));
                listInfo.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("listInfo", listInfo);
        return ok(data);
    }

    /** HomeNavigationData of the combo: its navigation items, none for a combo the catalog lacks */
    private MockResponse navigationInfo(Request request) {
        JsonObject combo = catalog.find("serviceCombos", "code", request.query("serviceComboCode"));
        JsonObject data = new JsonObject();
        data.add("navigationItem", combo == null ? new JsonArray() : combo.getAsJsonArray("navigation"));
        return ok(data);
    }

    /** HomeRecommendData of a navigation item of the combo: its rows; none for an item the combo lacks */
    private MockResponse recommendInfo(Request request) {
        String navItemCode = request.query("navItemCode");
        JsonObject combo = catalog.find("serviceCombos", "code", request.query("comboCode"));
        JsonArray remdList = new JsonArray();
        if (combo != null)
            for (JsonElement item : combo.getAsJsonArray("navigation"))
                if (navItemCode.equals(item.getAsJsonObject().get("code").getAsString())) {
                    JsonObject page = catalog.find("recommendPages", "navItemCode", navItemCode);
                    if (page != null)
                        remdList.add(page);
                }
        JsonObject data = new JsonObject();
        data.add("remdList", remdList);
        return ok(data);
    }
}
