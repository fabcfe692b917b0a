/*
 * Stand-in for the account SDK's server (com.obrilor.sdk, AppConfig.baseUrl, paths funsdk/app/v1/... and
 * funsdk/api/gateway/...): app keys, phone and MAC accounts, SMS codes, logins, binding, password reset, pay gateways,
 * pay orders and their status. Requests come as {appPkgName, sign}, sign being the JSON ciphered with the app's key
 * (CipherUtils, the protocol of both sides); answers of ciphered calls are ciphered whole, the key itself with the
 * SDK's built-in key.
 */
package backend;

import app.device.CipherUtils;
import app.device.HashUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

class FunSdkApi extends ServiceGroup {

    private static final Gson GSON = new Gson();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1001);

    FunSdkApi(Catalog catalog, UserState state) {
        super(catalog, state);
        on("app/v1/key", this::appKey);
        on("app/v1/mac/register", request -> signed(request, this::macRegister));
        on("app/v1/phone/register", request -> signed(request, this::phoneRegister));
        on("app/v1/account/login", request -> signed(request, this::login));
        on("app/v1/phone/funcode", request -> signed(request, this::funCode));
        on("app/v1/phone/registered", request -> signed(request, this::registered));
        on("app/v1/phone/sendcode", request -> signed(request, this::sendCode));
        on("app/v1/phone/resetpwd", request -> signed(request, this::resetPassword));
        on("app/v1/mac/transfer/phone", request -> signed(request, this::bindPhone));
        on("app/v1/pay/order", request -> signed(request, this::payOrder));
        on("app/v1/sdk/pay/status", this::payStatus);
        on("api/gateway/getGateway", this::gateways);
        on("api/gateway/logo", this::gatewayLogo);
    }

    /** a call opened: the app it came for and its deciphered input */
    private interface SignedEndpoint {
        JsonObject handle(JsonObject input, String appPkgName, String appKey, String origin);
    }

    /** the app's key for the package (GET key?appPkgName=&mac=), ciphered with the SDK's built-in key */
    private MockResponse appKey(Request request) {
        JsonObject app = catalog.find("funApps", "appPkgName", request.query("appPkgName"));
        if (app == null || request.query("mac").isEmpty())
            return ciphered(answer(404, "应用未注册", null), null);
        return ciphered(answer(200, "成功", new JsonPrimitive(app.get("appKey").getAsString())), null);
    }

    /** opens {appPkgName, sign}, runs the endpoint on the deciphered sign and ciphers its answer with the app's key */
    private MockResponse signed(Request request, SignedEndpoint endpoint) {
        JsonObject envelope = jsonObject(request.recorded.getBody().readUtf8());
        String appPkgName = envelope == null ? null : string(envelope, "appPkgName");
        JsonObject app = appPkgName == null ? null : catalog.find("funApps", "appPkgName", appPkgName);
        if (app == null)
            return plain(answer(401, "应用未注册", null));
        String appKey = app.get("appKey").getAsString();
        JsonObject input = jsonObject(CipherUtils.decrypt(string(envelope, "sign"), appKey));
        if (input == null)
            return ciphered(answer(400, "签名无效", null), appKey);
        return ciphered(endpoint.handle(input, appPkgName, appKey, origin(request)), appKey);
    }

    /** a MAC account from the device's FunTV user (accountId and token the FunTV login gave) */
    private JsonObject macRegister(JsonObject input, String appPkgName, String appKey, String origin) {
        String mac = string(input, "accountName");
        if (!FunTvApi.isUser(mac, string(input, "accountId"), string(input, "token")))
            return answer(1304, "设备账号无效", null);
        synchronized (state.funAccounts) {
            if (accounts().containsKey(mac))
                return answer(439, "该设备已注册", null);
            JsonObject account = newAccount(mac, "mac", string(input, "accountId"));
            return answer(200, "成功", view(account));
        }
    }

    private JsonObject phoneRegister(JsonObject input, String appPkgName, String appKey, String origin) {
        String phone = string(input, "accountName");
        String password = password(input);
        if (!isPhone(phone) || password == null || password.length() < 6)
            return answer(400, "手机号或密码无效", null);
        synchronized (state.funAccounts) {
            if (accounts().containsKey(phone))
                return answer(439, "该手机号已注册", null);
            if (!state.useSmsCode(phone, string(input, "code")))
                return answer(428, "验证码错误", null);
            JsonObject account = newAccount(phone, "phone", null);
            account.addProperty("password", password);
            return answer(200, "成功", view(account));
        }
    }

    /** by password, or by the accountId and token of an earlier login */
    private JsonObject login(JsonObject input, String appPkgName, String appKey, String origin) {
        JsonObject account = accounts().get(string(input, "accountName"));
        if (account == null)
            return answer(1403, "账号未注册", null);
        boolean valid = input.has("password")
                ? string(account, "password") != null && string(account, "password").equals(password(input))
                : string(account, "token").equals(string(input, "token"))
                        && (string(input, "accountId") == null || string(account, "accountId").equals(string(input, "accountId")));
        if (!valid)
            return answer(1304, "密码错误", null);
        return answer(200, "成功", view(account));
    }

    /** an SMS code for registering or binding the phone; sign = MD5(phone + account + random + appKey) */
    private JsonObject funCode(JsonObject input, String appPkgName, String appKey, String origin) {
        String phone = string(input, "phone");
        String sign = HashUtils.hash(phone + string(input, "account") + string(input, "random") + appKey);
        if (!isPhone(phone) || !sign.equals(string(input, "sign")))
            return answer(400, "参数无效", null);
        state.newSmsCode(phone);
        return answer(200, "成功", new JsonPrimitive(""));
    }

    /** 200 free, 439 registered, 608 registered and bound to a device */
    private JsonObject registered(JsonObject input, String appPkgName, String appKey, String origin) {
        JsonObject account = accounts().get(string(input, "accountName"));
        if (account == null)
            return answer(200, "未注册", null);
        return account.has("boundMac") ? answer(608, "已绑定", null) : answer(439, "已注册", null);
    }

    /** an SMS code for finding the password of a registered phone */
    private JsonObject sendCode(JsonObject input, String appPkgName, String appKey, String origin) {
        String phone = string(input, "phone");
        if (!accounts().containsKey(phone))
            return answer(427, "该手机号尚未注册", null);
        state.newSmsCode(phone);
        return answer(200, "成功", new JsonPrimitive(""));
    }

    private JsonObject resetPassword(JsonObject input, String appPkgName, String appKey, String origin) {
        String phone = string(input, "accountName");
        JsonObject account = accounts().get(phone);
        if (account == null)
            return answer(427, "该手机号尚未注册", null);
        String password = password(input);
        if (password == null || password.length() < 6 || !state.useSmsCode(phone, string(input, "code")))
            return answer(400, "验证码错误", null);
        account.addProperty("password", password);
        account.addProperty("token", newToken());
        JsonObject data = new JsonObject();
        data.addProperty("accountName", phone);
        return answer(200, "成功", data);
    }

    /** binds the device's MAC account to the phone: a registered phone by its password, a new one is registered */
    private JsonObject bindPhone(JsonObject input, String appPkgName, String appKey, String origin) {
        String phone = string(input, "accountName");
        String password = password(input);
        if (!isPhone(phone) || password == null || password.length() < 6)
            return answer(400, "手机号或密码无效", null);
        synchronized (state.funAccounts) {
            JsonObject account = accounts().get(phone);
            if (account != null && account.has("boundMac"))
                return answer(608, "该手机号已绑定其他账号", null);
            if (account != null && !password.equals(string(account, "password")))
                return answer(1304, "密码错误", null);
            if (!state.useSmsCode(phone, string(input, "code")))
                return answer(428, "验证码错误", null);
            if (account == null) {
                account = newAccount(phone, "phone", null);
                account.addProperty("password", password);
            }
            account.addProperty("boundMac", string(input, "mac"));
            return answer(200, "成功", view(account));
        }
    }

    /** an unpaid order of the gateway; its pay_url is what the QR code shows */
    private JsonObject payOrder(JsonObject input, String appPkgName, String appKey, String origin) {
        String accountId = string(input, "account_id");
        String gatewayId = string(input, "payGatewayId");
        String appOrderCode = string(input, "appOrderCode");
        if (gatewayId == null || catalog.find("funGateways", "gateway_id", gatewayId) == null
                || appOrderCode == null || appOrderCode.isEmpty() || !isPositive(string(input, "payMoney")))
            return answer(400, "订单参数无效", null);
        if (accountId != null && !accountId.isEmpty() && accountById(accountId) == null)
            return answer(1403, "账号不存在", null);
        String orderCode = "FO" + NEXT_ID.getAndIncrement();
        JsonObject order = input.deepCopy();
        order.addProperty("appPkgName", appPkgName);
        order.addProperty("order_code", orderCode);
        order.addProperty("status", "waiting");
        state.funOrders.put(orderCode, order);
        JsonObject data = new JsonObject();
        data.addProperty("order_code", orderCode);
        data.addProperty("pay_url", origin + "funsdk/pay/" + orderCode);
        return answer(200, "成功", data);
    }

    /** the status of the app order (any of its gateway orders paid: success; failed: failed; else waiting) */
    private MockResponse payStatus(Request request) {
        JsonObject envelope = jsonObject(request.recorded.getBody().readUtf8());
        JsonObject app = envelope == null ? null : catalog.find("funApps", "appPkgName", string(envelope, "appPkgName"));
        if (app == null)
            return plain(answer(401, "应用未注册", null));
        String appKey = app.get("appKey").getAsString();
        JsonObject input = jsonObject(CipherUtils.decrypt(string(envelope, "sign"), appKey));
        if (input == null)
            return plain(answer(400, "签名无效", null));
        String status = null;
        for (JsonObject order : state.funOrders.values())
            if (order.get("appPkgName").getAsString().equals(string(input, "appPkgName"))
                    && order.get("appOrderCode").getAsString().equals(string(input, "appOrderCode"))
                    && (status == null || !"success".equals(status)))
                status = string(order, "status");
        if (status == null)
            return plain(answer(404, "订单不存在", null));
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        return plain(answer(200, "成功", new JsonPrimitive(CipherUtils.encrypt(GSON.toJson(data), appKey))));
    }

    /** the pay gateways for a commodity and price, for the account (account_id, token) when one is given */
    private MockResponse gateways(Request request) {
        if (request.query("commodity_id").isEmpty() || !isPositive(request.query("price"))
                || request.query("mac").isEmpty())
            return plain(answer(400, "参数无效", null));
        String accountId = request.query("account_id");
        if (!accountId.isEmpty()) {
            JsonObject account = accountById(accountId);
            if (account == null || !string(account, "token").equals(request.query("token")))
                return plain(answer(1304, "账号无效", null));
        }
        JsonArray gateways = new JsonArray();
        for (JsonElement element : catalog.list("funGateways")) {
            JsonObject gateway = element.getAsJsonObject();
            gateway.remove("logo");
            gateway.addProperty("gateway_img", origin(request) + "funsdk/api/gateway/logo?id="
                    + gateway.get("gateway_id").getAsString());
            gateways.add(gateway);
        }
        return plain(answer(200, "成功", gateways));
    }

    private MockResponse gatewayLogo(Request request) {
        JsonObject gateway = catalog.find("funGateways", "gateway_id", request.query("id"));
        if (gateway == null)
            return new MockResponse().setResponseCode(404);
        byte[] png = java.util.Base64.getDecoder().decode(gateway.get("logo").getAsString());
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
    }

    /** the payer's phone settles the orders of the app order code: paid when the payment succeeded, else failed */
    static boolean settle(UserState state, String appOrderCode, boolean succeeded) {
        boolean found = false;
        for (JsonObject order : state.funOrders.values())
            if (order.get("appOrderCode").getAsString().equals(appOrderCode)) {
                order.addProperty("status", succeeded ? "success" : "failed");
                found = true;
            }
        return found;
    }

    /** the accounts by name, first the catalog's */
    private java.util.Map<String, JsonObject> accounts() {
        synchronized (state.funAccounts) {
            if (state.funAccounts.isEmpty())
                for (JsonElement element : catalog.list("funAccounts")) {
                    JsonObject account = element.getAsJsonObject();
                    account.addProperty("token", newToken());
                    account.addProperty("gameLoginId", "game" + string(account, "accountId"));
                    account.addProperty("gamePwd", newToken().substring(0, 8));
                    state.funAccounts.put(string(account, "accountName"), account);
                }
            return state.funAccounts;
        }
    }

    private JsonObject accountById(String accountId) {
        for (JsonObject account : accounts().values())
            if (accountId.equals(string(account, "accountId")))
                return account;
        return null;
    }

    private JsonObject newAccount(String name, String type, String accountId) {
        JsonObject account = new JsonObject();
        account.addProperty("accountName", name);
        account.addProperty("type", type);
        account.addProperty("accountId", accountId != null ? accountId : "P" + NEXT_ID.getAndIncrement());
        account.addProperty("token", newToken());
        account.addProperty("gameLoginId", "game" + string(account, "accountId"));
        account.addProperty("gamePwd", newToken().substring(0, 8));
        accounts().put(name, account);
        return account;
    }

    /** what a login, registration or binding returns of the account */
    private static JsonObject view(JsonObject account) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"accountName", "accountId", "token", "gameLoginId", "gamePwd"})
            data.add(key, account.get(key));
        return data;
    }

    private static JsonObject answer(int retCode, String retMsg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("retCode", retCode);
        body.addProperty("retMsg", retMsg);
        if (data != null)
            body.add("data", data);
        return body;
    }

    private static MockResponse ciphered(JsonObject body, String appKey) {
        return new MockResponse().setHeader("Content-Type", "text/plain;charset=utf-8")
                .setBody(CipherUtils.encrypt(GSON.toJson(body), appKey));
    }

    private static MockResponse plain(JsonObject body) {
        return json(GSON.toJson(body));
    }

    /** the password of the input, sent Base64-encoded */
    private static String password(JsonObject input) {
        String encoded = string(input, "password");
        return encoded == null ? null
                : new String(java.util.Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static boolean isPositive(String money) {
        try {
            return new BigDecimal(money).signum() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** scheme://host:port/ as the caller reached this server */
    private static String origin(Request request) {
        HttpUrl url = request.recorded.getRequestUrl();
        return url.scheme() + "://" + url.host() + ":" + url.port() + "/";
    }

    private static JsonObject jsonObject(String text) {
        try {
            JsonElement element = text == null ? null : new JsonParser().parse(text);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
