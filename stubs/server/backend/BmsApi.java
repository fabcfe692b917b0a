/*
 * Stand-in for the app's bms server (url_name "bms", paths bms_api/...): prices, orders, payments.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

class BmsApi extends ServiceGroup {

    BmsApi(Catalog catalog, UserState state) {
        super(catalog, state);
        on("price!getProductPricing", this::productPricing);
        on("ccms/member/queryCourseOrderInfo", this::courseOrders);
        BuyApi buy = new BuyApi(catalog, state);
        on("price!getAllAssetPrices", buy::allAssetPrices);
        on("member/getOrderList", buy::orderList);
        on("member/getOrderDetail", buy::orderDetail);
        on("member/createPreOrder", buy::createPreOrder);
        on("member/createFreeOrder", buy::createFreeOrder);
        on("order!createActivityOrder", buy::createActivityOrder);
        on("member/getPayResult", buy::payResult);
        on("member/getPayResultCycle", buy::payResult);
        on("member/deletePreOrderByCode", buy::cancelOrder);
        on("member/queryMemberOrderInfo", buy::memberOrders);
        on("redireactOrder", buy::payPage);
    }

    /**
     * OrderPricesData of a product: the packages that contain it with their prices, and isOrder 1 when the member holds
     * one of them, else 0 (2 for a series no package sells: free); for a series, the number of its episodes free to
     * watch (extra attribute free_program_number)
     */
    private MockResponse productPricing(Request request) {
        String productCode = request.query("productCode");
        String memberCode = request.query("memberCode");
        JsonArray packages = new JsonArray();
        int isOrder = 0;
        for (JsonElement element : catalog.list("packages")) {
            JsonObject orderPackage = element.getAsJsonObject();
            if (!orderPackage.getAsJsonArray("products").contains(new JsonPrimitive(productCode)))
                continue;
            if (holds(memberCode, orderPackage.get("packageCode").getAsString()))
                isOrder = 1;
            orderPackage.remove("products");
            packages.add(orderPackage);
        }
        JsonObject series = catalog.find("series", "code", productCode);
        if (packages.size() == 0 && series == null)
            return fail("E0004001", "商品不存在或未定价");
        JsonObject data = new JsonObject();
        data.addProperty("isOrder", packages.size() == 0 ? 2 : isOrder);
        data.add("packagePriceList", packages);
        if (series != null && series.has("freeProgramNumber")) {
            JsonObject freeNumber = new JsonObject();
            freeNumber.addProperty("extraKey", "free_program_number");
            freeNumber.addProperty("extraValue", series.get("freeProgramNumber").getAsString());
            JsonArray extraAttributeList = new JsonArray();
            extraAttributeList.add(freeNumber);
            data.add("extraAttributeList", extraAttributeList);
        }
        return bmsOk(data);
    }

    /** MyCourseData of the series in the single-course packages the member (the token's) holds, a page of them */
    private MockResponse courseOrders(Request request) {
        JsonObject body = new JsonParser().parse(request.recorded.getBody().readUtf8()).getAsJsonObject();
        String memberCode = member(state, request);
        if (memberCode == null || !memberCode.equals(body.get("memberCode").getAsString()))
            return tokenInvalid();
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject order : state.orders(memberCode)) {
            JsonObject orderPackage = catalog.find("packages", "packageCode", order.get("packageCode").getAsString());
            if (orderPackage == null || !orderPackage.get("single").getAsBoolean()
                    || !holds(memberCode, orderPackage.get("packageCode").getAsString()))
                continue;
            for (JsonElement productCode : orderPackage.getAsJsonArray("products")) {
                JsonObject series = catalog.find("series", "code", productCode.getAsString());
                JsonObject course = new JsonObject();
                course.add("assetCode", series.get("code"));
                course.add("assetName", series.get("name"));
                course.add("assetPicture2", series.get("pictureUrl"));
                courses.add(course);
            }
        }
        return bmsOk(page(courses, body.get("pageNum").getAsInt(), body.get("pageLimit").getAsInt()));
    }

    /** whether the member has a paid order of the package, or a VIP record of it, that has not expired */
    boolean holds(String memberCode, String packageCode) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        for (JsonObject order : state.orders(memberCode))
            if (packageCode.equals(order.get("packageCode").getAsString()) && order.get("paid").getAsBoolean()
                    && (!order.has("expireTime") || order.get("expireTime").getAsString().compareTo(now) > 0))
                return true;
        for (JsonObject record : state.vipRecords(memberCode))
            if (packageCode.equals(record.get("memberTypeCode").getAsString())
                    && record.get("expireTime").getAsString().compareTo(now) > 0)
                return true;
        return false;
    }
}
