/*
 * Stand-in for the app's oms server, its device endpoints (oms_api/device!...; OmsApi registers them): a device (mac) is
 * authorised for a service combo the catalog has, and only an authorised device gets its init data and push server;
 * upgrade packages and patches come from the catalog's releases and patches, served by Downloads; version reports,
 * crash alerts and APK logs are kept per device.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

class OmsDeviceApi {

    static final String DEVICE_REFUSED = "E0002101";
    static final String DEVICE_NOT_AUTHORISED = "E0002102";
    static final String NO_PATCH = "E0002103";
    /** seconds between the push connections of a device, and how long each stays open */
    private static final int PUSH_PERIOD = 15 * 60;
    private static final int PUSH_DURATION = 10 * 60;

    private final Catalog catalog;
    private final UserState state;

    OmsDeviceApi(Catalog catalog, UserState state) {
        this.catalog = catalog;
        this.state = state;
    }

    /** authorises the device (mac) for a combo the catalog has; the device keeps its user code across authorisations */
    MockResponse auth(ServiceGroup.Request request) {
        String mac = request.query("mac");
        JsonObject combo = catalog.find("serviceCombos", "code", request.query("comboCode"));
        if (mac.isEmpty() || combo == null)
            return ServiceGroup.fail(DEVICE_REFUSED, "设备认证失败");
        JsonObject device = state.devices.computeIfAbsent(mac, key -> new JsonObject());
        device.addProperty("userCode", "U" + mac.replace(":", "").toUpperCase());
        device.addProperty("comboCode", combo.get("code").getAsString());
        return ServiceGroup.ok("认证成功");
    }

    /** InitData of a device authorised for the combo: its user code, the combo's agent, domain and service group */
    MockResponse init(ServiceGroup.Request request) {
        JsonObject device = authorised(request);
        if (device == null)
            return ServiceGroup.fail(DEVICE_NOT_AUTHORISED, "设备未认证");
        JsonObject combo = catalog.find("serviceCombos", "code", device.get("comboCode").getAsString());
        JsonObject serviceGroup = new JsonObject();
        serviceGroup.add("serviceGroupCode", combo.get("serviceGroupCode"));
        JsonArray serviceGroupList = new JsonArray();
        serviceGroupList.add(serviceGroup);
        JsonObject data = new JsonObject();
        data.add("userCode", device.get("userCode"));
        data.add("agentCode", combo.get("agentCode"));
        data.add("domainCode", combo.get("domainCode"));
        data.addProperty("serverTime", System.currentTimeMillis() / 1000);
        data.add("serviceGroupList", serviceGroupList);
        return ServiceGroup.ok(data);
    }

    /** keeps the version an authorised device reports (type, apkName, version, apkMD5) */
    MockResponse version(ServiceGroup.Request request) {
        JsonObject device = state.devices.get(request.query("mac"));
        if (device == null || !device.get("comboCode").getAsString().equals(request.query("serviceComboCode")))
            return ServiceGroup.fail(DEVICE_NOT_AUTHORISED, "设备未认证");
        JsonObject version = new JsonObject();
        for (String name : new String[]{"type", "apkName", "version", "apkMD5"})
            version.addProperty(name, request.query(name));
        device.add("version", version);
        return ServiceGroup.ok("上报成功");
    }

    /** UpgradeData: the combo's releases (type, versionSeq, package download address) */
    MockResponse upgrade(ServiceGroup.Request request) {
        String comboCode = request.query("comboCode");
        if (catalog.find("serviceCombos", "code", comboCode) == null)
            return ServiceGroup.fail(DEVICE_REFUSED, "业务组合不存在");
        JsonArray listInfo = new JsonArray();
        for (JsonElement element : catalog.list("releases")) {
            JsonObject release = element.getAsJsonObject();
            if (comboCode.equals(release.get("comboCode").getAsString())) {
                JsonObject item = new JsonObject();
                item.add("type", release.get("type"));
                item.add("versionSeq", release.get("versionSeq"));
                item.addProperty("packageLocation", Downloads.url(request, release.get("file").getAsString()));
                listInfo.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("listInfo", listInfo);
        return ServiceGroup.ok(data);
    }

    /** HotFixBean: the newest patch of the combo for the app's base version, with its file's md5; none is a failure */
    MockResponse hotFix(ServiceGroup.Request request) {
        JsonObject newest = null;
        for (JsonElement element : catalog.list("patches")) {
            JsonObject patch = element.getAsJsonObject();
            if (patch.get("comboCode").getAsString().equals(request.query("comboCode"))
                    && patch.get("baseVersion").getAsString().equals(request.query("baseVersion"))
                    && (newest == null || patch.get("fix").getAsInt() > newest.get("fix").getAsInt()))
                newest = patch;
        }
        if (newest == null)
            return ServiceGroup.fail(NO_PATCH, "没有可用的补丁");
        String file = newest.get("file").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("url", Downloads.url(request, file));
        data.add("baseVersion", newest.get("baseVersion"));
        data.add("fix", newest.get("fix"));
        data.addProperty("md5", Downloads.md5(file));
        data.add("restart", newest.get("restart"));
        return ServiceGroup.ok(data);
    }

    /**
     * ServerInfo of an authorised device's user: the push server on this server (wss), a token signed for the user and
     * this time, the combo's channel and the device's own one ("#" user channel)
     */
    MockResponse imServer(ServiceGroup.Request request) {
        String userCode = request.query("userCode");
        JsonObject device = null;
        for (JsonObject each : state.devices.values())
            if (each.get("userCode").getAsString().equals(userCode))
                device = each;
        if (device == null || !device.get("comboCode").getAsString().equals(request.query("comboCode")))
            return ServiceGroup.fail(DEVICE_NOT_AUTHORISED, "设备未认证");
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String comboChannel = "OMS_" + device.get("comboCode").getAsString();
        JsonArray channels = new JsonArray();
        channels.add(comboChannel);
        channels.add(comboChannel + "#" + userCode);
        JsonObject data = new JsonObject();
        data.addProperty("server", request.recorded.getRequestUrl().newBuilder("/connection/websocket").build().toString()
                .replaceFirst("^http", "ws"));
        data.addProperty("token", PushServer.token(userCode, timeStamp));
        data.addProperty("timeStamp", Long.parseLong(timeStamp));
        data.add("channels", channels);
        data.addProperty("period", PUSH_PERIOD);
        data.addProperty("duration", PUSH_DURATION);
        return ServiceGroup.ok(data);
    }

    /** keeps a crash alert (text body) the app sends */
    MockResponse crashAlert(ServiceGroup.Request request) {
        String text = request.recorded.getBody().clone().readUtf8();
        if (text.isEmpty())
            return ServiceGroup.fail("0000", "请求参数为空");
        state.crashAlerts.add(text);
        return ServiceGroup.ok("已接收");
    }

    /** keeps an authorised device's APK log (a crash record, JSON body) */
    MockResponse apkLog(ServiceGroup.Request request) {
        JsonObject device = state.devices.get(request.query("mac"));
        if (device == null)
            return ServiceGroup.fail(DEVICE_NOT_AUTHORISED, "设备未认证");
        JsonArray logs = device.has("apkLogs") ? device.getAsJsonArray("apkLogs") : new JsonArray();
        logs.add(request.recorded.getBody().clone().readUtf8());
        device.add("apkLogs", logs);
        return ServiceGroup.ok("已接收");
    }

    /** the device of the call's mac, when it is authorised for the call's combo; else null */
    private JsonObject authorised(ServiceGroup.Request request) {
        JsonObject device = state.devices.get(request.query("mac"));
        return device != null && device.get("comboCode").getAsString().equals(request.query("comboCode")) ? device : null;
    }
}
