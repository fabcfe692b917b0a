/*
 * Stand-in for the app's ccms server (url_name "ccms", paths ccms_api/...): card keys. The catalog's cardKeys each open
 * packages (commodities, each with the prices it may give); a bound key gives the price it names, an unbound one lets
 * its holder choose grade and price. The app sends a key as md5("dalnotra_card" + KEY) and signs each call with paramSign
 * (md5 of serviceComboCode for a verification; of memberCode + serviceComboCode + serviceGroupCode + commodityCode for an
 * activation), checked here the same way (I0000000 when it differs). Each key is used once (E0000003 after): the member
 * gets the package's price as a paid order (BuyApi.redeem: VIP records and "my courses" follow it), and the member's
 * device hears "兑换成功" on its push channel serviceComboCode + memberCode.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.function.BiConsumer;

import okhttp3.mockwebserver.MockResponse;
import okio.ByteString;

class CcmsApi extends ServiceGroup {

    private static final String ILLEGAL_SIGN = "I0000000";
    private static final String NO_SUCH_KEY = "E0000002";
    private static final String USED_KEY = "E0000003";
    private static final String NOT_OF_THE_KEY = "E0000007";
    /** the VerificationData chargeType2 text of a price's chargeType2 (hours, days, months, weeks, quarters, years) */
    private static final String[] CHARGE_UNITS = {"时", "天", "月", "周", "季", "年"};

    private final BiConsumer<String, String> push;

    /** @param push publishes a push message (channel, JSON data) to the devices subscribed to the channel */
    CcmsApi(Catalog catalog, UserState state, BiConsumer<String, String> push) {
        super(catalog, state);
        this.push = push;
        on("api/card/verification", this::verification);
        on("api/card/activate", this::activate);
    }

    /** VerificationData of the unused key: bound or not, its asset type, its packages as commodities and assets */
    private MockResponse verification(Request request) {
        if (!md5(request.query("serviceComboCode")).equals(request.query("paramSign")))
            return fail(ILLEGAL_SIGN, "非法校验");
        JsonObject cardKey = cardKey(request.query("activateCode"));
        if (cardKey == null)
            return fail(NO_SUCH_KEY, "兑换码错误");
        if (state.usedCardKeys.containsKey(cardKey.get("cardKey").getAsString()))
            return fail(USED_KEY, "已兑换，重复兑换");
        JsonArray commodityList = new JsonArray();
        JsonArray assetList = new JsonArray();
        for (JsonElement element : cardKey.getAsJsonArray("commodities")) {
            JsonObject commodity = element.getAsJsonObject();
            JsonObject orderPackage = catalog.find("packages", "packageCode", commodity.get("packageCode").getAsString());
            String picture = picture(orderPackage);
            JsonArray policyList = new JsonArray();
            for (JsonElement policyCode : commodity.getAsJsonArray("policyCodes")) {
                JsonObject pricing = BuyApi.pricing(orderPackage, "policyCode", policyCode.getAsString());
                int chargeType = pricing.get("chargeType2").getAsInt();
                JsonObject policy = new JsonObject();
                policy.add("policyName", pricing.get("policyName"));
                policy.add("policyCode", pricing.get("policyCode"));
                // a quarter's duration is told in months
                policy.addProperty("duration", String.valueOf(pricing.get("duration").getAsInt() * (chargeType == 4 ? 3 : 1)));
                policy.addProperty("chargeType2", CHARGE_UNITS[chargeType]);
                policyList.add(policy);
            }
            JsonObject item = new JsonObject();
            item.add("commodityCode", orderPackage.get("packageCode"));
            item.add("commodityName", orderPackage.get("packageName"));
            item.addProperty("pic1", picture);
            item.addProperty("pic2", picture);
            item.add("policyName", policyList.get(0).getAsJsonObject().get("policyName"));
            item.add("policyCode", policyList.get(0).getAsJsonObject().get("policyCode"));
            commodityList.add(item);
            JsonObject asset = new JsonObject();
            asset.add("assetCode", orderPackage.get("packageCode"));
            asset.add("assetName", orderPackage.get("packageName"));
            asset.addProperty("pic1", picture);
            asset.addProperty("pic2", picture);
            asset.add("policyList", policyList);
            assetList.add(asset);
        }
        JsonObject data = new JsonObject();
        data.add("isBind", cardKey.get("bind"));
        data.addProperty("isMore", commodityList.size() > 1);
        data.add("assetType", cardKey.get("assetType"));
        data.addProperty("resultStatus", "0");
        data.add("commodityList", commodityList);
        data.add("assetList", assetList);
        return ok(data);
    }

    /**
     * List of ActivateData: the member (the token's) redeems the unused key for one of its packages and a price the
     * key gives for it (a bound key: the price it names); the key is used up
     */
    private MockResponse activate(Request request) {
        String memberCode = request.query("memberCode");
        String commodityCode = request.query("commodityCode");
        if (!md5(memberCode + request.query("serviceComboCode") + request.query("serviceGroupCode") + commodityCode)
                .equals(request.query("paramSign")))
            return fail(ILLEGAL_SIGN, "非法校验");
        if (namedMember(state, request) == null)
            return tokenInvalid();
        JsonObject cardKey = cardKey(request.query("activateCode"));
        if (cardKey == null)
            return fail(NO_SUCH_KEY, "兑换码错误");
        boolean offered = false;
        for (JsonElement element : cardKey.getAsJsonArray("commodities")) {
            JsonObject commodity = element.getAsJsonObject();
            offered |= commodity.get("packageCode").getAsString().equals(commodityCode)
                    && commodity.getAsJsonArray("policyCodes").contains(new JsonPrimitive(request.query("policyCode")));
        }
        if (!offered)
            return fail(NOT_OF_THE_KEY, "没有绑定的商品可供兑换！");
        if (state.usedCardKeys.putIfAbsent(cardKey.get("cardKey").getAsString(), memberCode) != null)
            return fail(USED_KEY, "已兑换，重复兑换");
        new BuyApi(catalog, state).redeem(memberCode, commodityCode, request.query("policyCode"));
        JsonObject message = new JsonObject();
        message.addProperty("msgType", "CARD_KEY");
        message.addProperty("msgContent", "兑换成功");
        push.accept(request.query("serviceComboCode") + memberCode, message.toString());
        JsonObject activated = new JsonObject();
        activated.addProperty("commodityCode", commodityCode);
        return ok(Collections.singletonList(activated));
    }

    /** the catalog's card key the app's activateCode (md5 of "dalnotra_card" + KEY) stands for, or null */
    private JsonObject cardKey(String activateCode) {
        for (JsonElement element : catalog.list("cardKeys"))
            if (md5("dalnotra_card" + element.getAsJsonObject().get("cardKey").getAsString()).equals(activateCode))
                return element.getAsJsonObject();
        return null;
    }

    /** the poster of the package's first course (ok() puts it at this server; "" for a package without courses) */
    private String picture(JsonObject orderPackage) {
        JsonArray products = orderPackage.getAsJsonArray("products");
        if (products.size() == 0)
            return "";
        JsonObject series = catalog.find("series", "code", products.get(0).getAsString());
        return series.get("pictureUrl").getAsString();
    }

    private static String md5(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }
}
