/*
 * Stand-in for the app's bms and crm servers, their buying endpoints (BmsApi and CrmApi register them): VIP package
 * prices, coupons, pre-orders, free and activity (zero-price) orders, pay results, the pay page the pay QR points at,
 * the member's order list, order details, cancels and VIP cards, VIP rights and the one-click VIP upgrade. Orders,
 * coupons and VIP records are the member's, in UserState; an order with a price stays unpaid until a test pays it
 * (AppBackend.payOrder); a paid order grants its package until the end of its duration, and a VIP package also the
 * member's VIP record of it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

class BuyApi {

    static final String NO_ORDER = "E0006001";
    static final String CLAIMED = "E0000012";
    static final String CLAIM_LIMIT = "E0000013";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** the Calendar field of a price's duration by its chargeType2: hours, days, months, weeks, quarters, years */
    private static final int[] DURATION_UNITS = {Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH, Calendar.MONTH,
            Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};

    private final Catalog catalog;
    private final UserState state;

    BuyApi(Catalog catalog, UserState state) {
        this.catalog = catalog;
        this.state = state;
    }

    /** OrderPricesData of every VIP (not single-course) package with its prices */
    MockResponse allAssetPrices(ServiceGroup.Request request) {
        JsonArray packages = new JsonArray();
        for (JsonElement element : catalog.list("packages")) {
            JsonObject orderPackage = element.getAsJsonObject();
            if (orderPackage.get("single").getAsBoolean())
                continue;
            orderPackage.remove("products");
            packages.add(orderPackage);
        }
        JsonObject data = new JsonObject();
        data.add("packagePriceList", packages);
        return ServiceGroup.bmsOk(data);
    }

    /**
     * OrderListData / UserOrdersData: a page of the member's orders of the type (0 all, 1 paid, 3 unpaid), newest
     * first; source 2 asks for the VIP package orders still in force only
     */
    MockResponse orderList(ServiceGroup.Request request) {
        String memberCode = ServiceGroup.member(state, request);
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        int orderType = Integer.parseInt(request.query("orderType"));
        String now = now();
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : state.orders(memberCode)) {
            JsonObject view = view(order);
            boolean paid = order.get("paid").getAsBoolean();
            if (orderType == 1 && !paid || orderType == 3 && paid)
                continue;
            if ("2".equals(request.query("source")) && (view.get("chargeType1").getAsInt() != 0
                    || !order.has("expireTime") || order.get("expireTime").getAsString().compareTo(now) <= 0))
                continue;
            orders.add(view);
        }
        JsonObject data = new JsonObject();
        data.add("orderList", ServiceGroup.page(orders, Integer.parseInt(request.query("pageNum")),
                Integer.parseInt(request.query("pageLimit"))));
        return ServiceGroup.ok(data);
    }

    /** OrderDetailData of the member's order; orderStatus 1 asks for a paid one, 3 for an unpaid one */
    MockResponse orderDetail(ServiceGroup.Request request) {
        String memberCode = ServiceGroup.member(state, request);
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        JsonObject order = find(memberCode, request.query("orderCode"));
        String orderStatus = request.query("orderStatus");
        if (order == null || "1".equals(orderStatus) && !order.get("paid").getAsBoolean()
                || "3".equals(orderStatus) && order.get("paid").getAsBoolean())
            return ServiceGroup.fail(NO_ORDER, "订单不存在");
        return ServiceGroup.ok(view(order));
    }

    /** deletes the member's unpaid pre-order (preOrderCode) */
    MockResponse cancelOrder(ServiceGroup.Request request) {
        String memberCode = ServiceGroup.namedMember(state, request);
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        JsonObject order = find(memberCode, request.query("preOrderCode"));
        if (order == null || order.get("paid").getAsBoolean())
            return ServiceGroup.fail(NO_ORDER, "订单不存在或已支付");
        state.orders(memberCode).remove(order);
        return ServiceGroup.ok("订单已取消");
    }

    /**
     * MyOrderBean: the server time and a card per VIP package the member has paid for: its name and the end of the
     * latest of its paid orders
     */
    MockResponse memberOrders(ServiceGroup.Request request) {
        String memberCode = ServiceGroup.member(state, request);
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        Map<String, JsonObject> cards = new LinkedHashMap<>();
        for (JsonObject order : state.orders(memberCode)) {
            JsonObject view = view(order);
            if (view.get("chargeType1").getAsInt() != 0 || !order.get("paid").getAsBoolean()
                    || !order.has("expireTime"))
                continue;
            String packageCode = order.get("packageCode").getAsString();
            String expireTime = order.get("expireTime").getAsString();
            JsonObject card = cards.get(packageCode);
            if (card == null || card.get("expireTime").getAsString().compareTo(expireTime) < 0) {
                card = new JsonObject();
                card.add("assetName", view.get("assetName"));
                card.addProperty("expireTime", expireTime);
                cards.put(packageCode, card);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject card : cards.values())
            list.add(card);
        JsonObject data = new JsonObject();
        data.addProperty("time", now());
        data.add("data", list);
        return ServiceGroup.bmsOk(data);
    }

    /**
     * OrderCreateOrderData of a new unpaid order of the price (vendorPolicyCode) of the package productCode names (or
     * of the single-course package of the course it names), with the member's coupon when given; the price the app
     * asks must be the discount price less the coupon
     */
    MockResponse createPreOrder(ServiceGroup.Request request) {
        String memberCode = ServiceGroup.member(state, request);
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        JsonObject orderPackage = null;
        JsonObject pricing = null;
        for (JsonElement element : catalog.list("packages")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("packageCode").getAsString().equals(request.query("productCode"))
                    || candidate.get("single").getAsBoolean()
                    && candidate.getAsJsonArray("products").contains(new JsonPrimitive(request.query("productCode")))) {
                pricing = pricing(candidate, "vendorPolicyCode", request.query("vendorPolicyCode"));
                orderPackage = candidate;
                if (pricing != null)
                    break;
            }
        }
        if (pricing == null)
            return ServiceGroup.fail("E0006002", "商品不存在或未定价");
        int discountPrice = pricing.get("discountPrice").getAsInt();
        JsonObject coupon = null;
        if (!request.query("couponCode").isEmpty()) {
            coupon = coupon(memberCode, request.query("couponCode"));
            if (coupon == null || !usable(coupon, discountPrice)
                    || !coupon.get("couponDictionaryCode").getAsString().equals(request.query("couponDictionaryCode")))
                return ServiceGroup.fail("E0006003", "优惠券不可用");
        }
        int payFee = Math.max(0, discountPrice - (coupon == null ? 0 : coupon.get("couponDenomination").getAsInt()));
        if (!String.valueOf(payFee).equals(request.query("price")))
            return ServiceGroup.fail("E0006004", "订单金额有误");
        JsonObject order = newOrder(orderPackage, pricing, payFee);
        order.addProperty("seriesCode", request.query("seriesCode"));
        if (coupon != null) {
            order.add("couponCode", coupon.get("couponCode"));
            order.add("couponDictionaryName", coupon.get("couponDictionaryName"));
            order.add("couponDenomination", coupon.get("couponDenomination"));
        }
        state.orders(memberCode).add(0, order);
        JsonObject data = new JsonObject();
        data.add("orderCode", order.get("orderCode"));
        return ServiceGroup.ok(data);
    }

    /** completes the member's unpaid pre-order whose price is 0 */
    MockResponse createFreeOrder(ServiceGroup.Request request) {
        String memberCode = ServiceGroup.member(state, request);
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        JsonObject order = find(memberCode, request.query("orderCode"));
        if (order == null || order.get("paid").getAsBoolean() || order.get("payFee").getAsInt() != 0)
            return ServiceGroup.fail(NO_ORDER, "订单不存在或不是0元订单");
        grant(memberCode, order, "0元订购");
        return ServiceGroup.ok("订购成功");
    }

    /**
     * OrderCreateActivityData of a claim of a zero price of the package: granted at once, one claim a package
     * (E0000012), and no claim once the member has made as many as the price's claimLimit (E0000013)
     */
    MockResponse createActivityOrder(ServiceGroup.Request request) {
        String memberCode = ServiceGroup.namedMember(state, request);
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        JsonObject orderPackage = catalog.find("packages", "packageCode", request.query("assetCode"));
        JsonObject pricing = orderPackage == null ? null
                : pricing(orderPackage, "pricingCode", request.query("priceCode"));
        if (pricing == null || pricing.get("discountPrice").getAsInt() != 0)
            return ServiceGroup.fail("E0000011", "活动不存在");
        int claims = 0;
        for (JsonObject order : state.orders(memberCode)) {
            if (!order.has("activity"))
                continue;
            if (order.get("packageCode").getAsString().equals(request.query("assetCode")))
                return ServiceGroup.fail(CLAIMED, "您已领过此会员");
            claims++;
        }
        if (claims >= pricing.get("claimLimit").getAsInt())
            return ServiceGroup.fail(CLAIM_LIMIT, "您已领取会员达上限");
        JsonObject order = newOrder(orderPackage, pricing, 0);
        order.addProperty("seriesCode", request.query("seriesCode"));
        order.addProperty("activity", true);
        state.orders(memberCode).add(0, order);
        grant(memberCode, order, "活动领取");
        JsonObject data = new JsonObject();
        data.add("orderCode", order.get("orderCode"));
        return ServiceGroup.bmsOk(data);
    }

    /** OrderResultData of the member's order: payStatus "0" once paid, "1" while not */
    MockResponse payResult(ServiceGroup.Request request) {
        String memberCode = ServiceGroup.namedMember(state, request);
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        JsonObject order = find(memberCode, request.query("preOrderCode"));
        if (order == null)
            return ServiceGroup.fail(NO_ORDER, "订单不存在");
        JsonObject data = new JsonObject();
        data.addProperty("payStatus", order.get("paid").getAsBoolean() ? "0" : "1");
        data.addProperty("url", "");
        return ServiceGroup.ok(data);
    }

    /**
     * The page the pay QR opens on the payer's phone: content is Base64 JSON {preOrderCode, type ("1" Alipay, "0" the
     * other wallets), ip, requestTime}; it shows the unpaid order's name and amount to pay
     */
    MockResponse payPage(ServiceGroup.Request request) {
        String query = request.recorded.getRequestUrl().encodedQuery();
        int start = query == null ? -1 : query.indexOf("content=");
        if (start < 0)
            return page(400, "二维码无效");
        JsonObject content;
        try {
            String base64 = URLDecoder.decode(query.substring(start + "content=".length()).replace("+", "%2B"),
                    "UTF-8");
            content = new JsonParser().parse(new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException | UnsupportedEncodingException e) {
            return page(400, "二维码无效");
        }
        String orderCode = content.get("preOrderCode").getAsString();
        String memberCode = state.orderOwner(orderCode);
        JsonObject order = memberCode == null ? null : find(memberCode, orderCode);
        if (order == null)
            return page(404, "订单不存在");
        if (order.get("paid").getAsBoolean())
            return page(200, "订单已支付");
        JsonObject view = view(order);
        return page(200, view.get("assetName").getAsString() + " 应付 ¥" + order.get("payFee").getAsInt() / 100.0
                + ("1".equals(content.get("type").getAsString()) ? " 请使用支付宝支付" : " 请选择支付方式"));
    }

    /** CouponBean: the server time and a page of the member's coupons usable now (type "validity"), for the price */
    MockResponse coupons(ServiceGroup.Request request) {
        String memberCode = ServiceGroup.member(state, request);
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        List<JsonObject> usable = new ArrayList<>();
        String price = request.query("price");
        for (JsonObject coupon : state.coupons(memberCode))
            if ("validity".equals(request.query("type"))
                    && usable(coupon, price.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(price)))
                usable.add(coupon);
        JsonObject data = new JsonObject();
        data.addProperty("time", now());
        data.add("data", ServiceGroup.page(usable, Integer.parseInt(request.query("pageNum")),
                Integer.parseInt(request.query("pageSize"))));
        return ServiceGroup.bmsOk(data);
    }

    /** the address of the VIP rights page, at the server that answered */
    MockResponse vipRightsUrl(ServiceGroup.Request request) {
        return ServiceGroup.bmsOk(request.recorded.getRequestUrl().resolve("/crm_api/vipRights/page").toString());
    }

    /** the VIP rights page: the catalog's right of the index */
    MockResponse vipRightsPage(ServiceGroup.Request request) {
        JsonArray rights = catalog.list("vipRights");
        String index = request.query("index");
        if (!index.matches("[0-9]+") || Integer.parseInt(index) >= rights.size())
            return page(404, "暂无对应数据");
        JsonObject right = rights.get(Integer.parseInt(index)).getAsJsonObject();
        return page(200, right.get("name").getAsString() + "：" + right.get("description").getAsString());
    }

    /** ClassUpRuleData: the server time, the upgrade rules in force and when the last of them ends */
    MockResponse upgradeRules(ServiceGroup.Request request) {
        String now = now();
        String expireTime = now;
        JsonArray rules = new JsonArray();
        for (JsonElement element : catalog.list("upgradeRules")) {
            JsonObject rule = element.getAsJsonObject();
            String ruleExpireTime = rule.remove("expireTime").getAsString();
            if (ruleExpireTime.compareTo(now) > 0) {
                rules.add(rule);
                expireTime = ruleExpireTime.compareTo(expireTime) > 0 ? ruleExpireTime : expireTime;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("systemTime", now);
        data.addProperty("expireTime", expireTime);
        data.add("rightsUpgradeRules", rules);
        return ServiceGroup.bmsOk(data);
    }

    /**
     * Upgrades the member's VIP of memberTypeCode by the rule in force for it and its rights package (packageCode): the
     * record has ended (the second before), marked upgraded, and its remaining time goes to the member's VIP of the
     * rule's new type
     */
    MockResponse upgrade(ServiceGroup.Request request) {
        String memberCode = ServiceGroup.namedMember(state, request);
        if (memberCode == null)
            return ServiceGroup.tokenInvalid();
        String now = now();
        JsonObject rule = null;
        for (JsonElement element : catalog.list("upgradeRules")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("oldMemberTypeCode").getAsString().equals(request.query("memberTypeCode"))
                    && candidate.get("oldRightPkgCode").getAsString().equals(request.query("packageCode"))
                    && candidate.get("expireTime").getAsString().compareTo(now) > 0)
                rule = candidate;
        }
        if (rule == null)
            return ServiceGroup.fail("E0007001", "暂无可用的升级规则");
        for (JsonObject record : state.vipRecords(memberCode))
            if (record.get("memberTypeCode").getAsString().equals(request.query("memberTypeCode"))
                    && !record.get("upgrade").getAsBoolean()
                    && record.get("expireTime").getAsString().compareTo(now) > 0) {
                String remaining = record.get("expireTime").getAsString();
                record.addProperty("expireTime", new SimpleDateFormat(TIME, Locale.CHINA)
                        .format(new Date(System.currentTimeMillis() - 1000)));
                record.addProperty("upgrade", true);
                extendVip(memberCode, rule.get("newMemberTypeCode").getAsString(),
                        rule.get("newMemberTypeName").getAsString(), remaining);
                return ServiceGroup.ok("升级成功");
            }
        return ServiceGroup.fail("E0007002", "会员已过期或已升级");
    }

    /** a test pays the unpaid order (any member's): it is granted */
    void pay(String orderCode) {
        String memberCode = state.orderOwner(orderCode);
        JsonObject order = memberCode == null ? null : find(memberCode, orderCode);
        if (order == null)
            throw new IllegalArgumentException("no order " + orderCode);
        if (order.get("paid").getAsBoolean())
            throw new IllegalStateException("order " + orderCode + " is paid already");
        grant(memberCode, order, "扫码支付");
    }

    /** a card key's grant (CcmsApi): a new order of the package's price (policyCode), paid by the key and granted */
    void redeem(String memberCode, String packageCode, String policyCode) {
        JsonObject orderPackage = catalog.find("packages", "packageCode", packageCode);
        JsonObject order = newOrder(orderPackage, pricing(orderPackage, "policyCode", policyCode), 0);
        state.orders(memberCode).add(0, order);
        grant(memberCode, order, "兑换码兑换");
    }

    /**
     * marks the order paid now and grants its package for its price's duration (from the end of the member's order of
     * it in force, if any)
     */
    private void grant(String memberCode, JsonObject order, String payTypeStr) {
        JsonObject orderPackage = catalog.find("packages", "packageCode", order.get("packageCode").getAsString());
        JsonObject pricing = pricing(orderPackage, "pricingCode", order.get("pricingCode").getAsString());
        String now = now();
        String from = now;
        for (JsonObject held : state.orders(memberCode))
            if (held.get("paid").getAsBoolean() && held.get("packageCode").equals(order.get("packageCode"))
                    && held.has("expireTime") && held.get("expireTime").getAsString().compareTo(from) > 0)
                from = held.get("expireTime").getAsString();
        Calendar until = Calendar.getInstance();
        until.setTime(parse(from));
        int chargeType = pricing.get("chargeType2").getAsInt();
        until.add(DURATION_UNITS[chargeType], pricing.get("duration").getAsInt() * (chargeType == 4 ? 3 : 1));
        String expireTime = new SimpleDateFormat(TIME, Locale.CHINA).format(until.getTime());
        order.addProperty("paid", true);
        order.addProperty("payTime", now);
        order.addProperty("expireTime", expireTime);
        order.addProperty("payType", 1);
        order.addProperty("payTypeStr", payTypeStr);
        if (order.has("couponCode"))
            coupon(memberCode, order.get("couponCode").getAsString()).addProperty("used", true);
        if (!orderPackage.get("single").getAsBoolean())
            extendVip(memberCode, orderPackage.get("packageCode").getAsString(),
                    orderPackage.get("packageName").getAsString(), expireTime);
    }

    /** the member's VIP record of the type lasts at least until expireTime (a new record if the member has none) */
    private void extendVip(String memberCode, String memberTypeCode, String memberEpgName, String expireTime) {
        for (JsonObject record : state.vipRecords(memberCode))
            if (record.get("memberTypeCode").getAsString().equals(memberTypeCode)
                    && !record.get("upgrade").getAsBoolean()) {
                if (record.get("expireTime").getAsString().compareTo(expireTime) < 0)
                    record.addProperty("expireTime", expireTime);
                return;
            }
        JsonObject record = new JsonObject();
        record.addProperty("code", "VR" + System.nanoTime());
        record.addProperty("memberEpgName", memberEpgName);
        record.addProperty("memberTypeCode", memberTypeCode);
        record.addProperty("expireTime", expireTime);
        record.addProperty("upgrade", false);
        state.vipRecords(memberCode).add(record);
    }

    /** a new unpaid order of the package's price, to pay payFee */
    private static JsonObject newOrder(JsonObject orderPackage, JsonObject pricing, int payFee) {
        String now = now();
        JsonObject order = new JsonObject();
        order.addProperty("orderCode", "PO" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date())
                + (int) (Math.random() * 900 + 100));
        order.add("packageCode", orderPackage.get("packageCode"));
        order.add("pricingCode", pricing.get("pricingCode"));
        order.addProperty("paid", false);
        order.addProperty("payFee", payFee);
        order.addProperty("createTime", now);
        order.addProperty("preTime", now);
        return order;
    }

    /**
     * the order as OrderListData.OrderData / OrderDetailData / UserOrdersData.OrderListBean read it: the stored order
     * with its package's name and price fields, chargeType1 (0 VIP package, 1 single course) and status (1 paid, 0 not)
     */
    private JsonObject view(JsonObject order) {
        JsonObject view = order.deepCopy();
        JsonObject orderPackage = catalog.find("packages", "packageCode", order.get("packageCode").getAsString());
        JsonObject pricing = pricing(orderPackage, "pricingCode", order.get("pricingCode").getAsString());
        view.add("assetCode", orderPackage.get("packageCode"));
        view.add("assetName", orderPackage.get("packageName"));
        for (String field : new String[]{"policyCode", "policyName", "policyType"})
            view.add(field, pricing.get(field));
        view.add("originalFee", pricing.get("price"));
        view.add("discountFee", pricing.get("discountPrice"));
        if (!view.has("payFee"))
            view.add("payFee", pricing.get("discountPrice"));
        view.addProperty("chargeType1", orderPackage.get("single").getAsBoolean() ? 1 : 0);
        view.addProperty("status", order.get("paid").getAsBoolean() ? 1 : 0);
        return view;
    }

    private JsonObject find(String memberCode, String orderCode) {
        for (JsonObject order : state.orders(memberCode))
            if (order.get("orderCode").getAsString().equals(orderCode))
                return order;
        return null;
    }

    private JsonObject coupon(String memberCode, String couponCode) {
        for (JsonObject coupon : state.coupons(memberCode))
            if (coupon.get("couponCode").getAsString().equals(couponCode))
                return coupon;
        return null;
    }

    /** not used, not expired, and the price reaches its minimum */
    private static boolean usable(JsonObject coupon, int price) {
        return !coupon.get("used").getAsBoolean() && coupon.get("expireTime").getAsString().compareTo(now()) > 0
                && coupon.get("minPrice").getAsInt() <= price;
    }

    static JsonObject pricing(JsonObject orderPackage, String key, String value) {
        for (JsonElement element : orderPackage.getAsJsonArray("pricingList"))
            if (element.getAsJsonObject().get(key).getAsString().equals(value))
                return element.getAsJsonObject();
        return null;
    }

    private static MockResponse page(int code, String text) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html;charset=utf-8")
                .setBody("<html><body><p>" + text + "</p></body></html>");
    }

    private static String now() {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date());
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(time);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
