/*
 * Stand-in for the app's backend servers: what they keep per user, in memory (login sessions by token; VIP records,
 * play history, favourites, orders and coupons by member, seeded from the catalog's members).
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class UserState {

    /** seeds each member's lists (playHistory, favourites, orders, coupons, vipRecords of its "members" entry) */
    private final Catalog catalog;
    /** login token to member code */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** member code to its VIP records (MyVipData.VipRecordListData fields) */
    private final Map<String, List<JsonObject>> vipRecords = new ConcurrentHashMap<>();
    /** member code to its play history (PlayRecordData.PlayHitstorysBean fields), newest first */
    private final Map<String, List<JsonObject>> playHistory = new ConcurrentHashMap<>();
    /** member code to its favourites (MyCollectionNewData.FavoriteListBean fields), newest first */
    private final Map<String, List<JsonObject>> favourites = new ConcurrentHashMap<>();
    /**
     * member code to its orders, newest first: orderCode, packageCode, pricingCode, paid, expireTime (yyyy-MM-dd
     * HH:mm:ss); those made by BuyApi also payFee, createTime, preTime, and once paid payTime, payType, payTypeStr;
     * with a coupon couponCode, couponDictionaryName, couponDenomination; seriesCode; activity for a claimed zero price
     */
    private final Map<String, List<JsonObject>> orders = new ConcurrentHashMap<>();
    /** member code to its coupons (CouponBean.DataBean fields, minPrice: the least price it applies to, used) */
    private final Map<String, List<JsonObject>> coupons = new ConcurrentHashMap<>();
    /** terminal SDK (uterm): level of the AMS refusal, what each path received, pushed tasks by taskid, unsent pushes */
    volatile int amsRefusalLevel = 1;
    final Map<String, List<JsonObject>> utermRecords = new ConcurrentHashMap<>();
    final Map<String, String> utermTasks = new ConcurrentHashMap<>();
    final List<String> utermPending = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** phone number to the SMS login code last sent to it (until a login uses it) */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** phone number to the member it logs in as (catalog members by "phone", others registered at first login) */
    private final Map<String, String> phoneMembers = new ConcurrentHashMap<>();
    /** device (mac) to the ticket of its login QR; ticket to the member who confirmed it on a phone */
    private final Map<String, String> qrTickets = new ConcurrentHashMap<>();
    private final Map<String, String> qrConfirmed = new ConcurrentHashMap<>();
    /** QR pay SDK (AcmePayApi): order id to its order (key, name, fee, status 0 unpaid / 1 paid / 2 failed, created_at) */
    final Map<String, JsonObject> qrPayOrders = new ConcurrentHashMap<>();
    /** oms devices: mac to its userCode, comboCode once authorised, reported version, APK logs; crash alerts received */
    final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    final List<String> crashAlerts = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * ums and crm: member code to its profile (see profile()); TV (mac) to the time it logged out; member code to the
     * codes of the messages it has read, and to the phone it last verified by SMS code for binding
     */
    final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();
    final Map<String, Long> tvLogouts = new ConcurrentHashMap<>();
    final Map<String, java.util.Set<String>> readMessages = new ConcurrentHashMap<>();
    final Map<String, String> verifiedPhones = new ConcurrentHashMap<>();
    /** telemetry reports kept (ReportMsg JSON); push channel to its publications {uuid, data}, newest first */
    final List<JsonObject> reports = new java.util.concurrent.CopyOnWriteArrayList<>();
    final Map<String, List<JsonObject>> pushHistory = new ConcurrentHashMap<>();
    /** series code to how many searches (of every user) have found it */
    final Map<String, Integer> searchHits = new ConcurrentHashMap<>();
    /** account SDK (funsdk): accounts by name (phone or MAC; the catalog's first), orders by order_code, stat rows */
    final Map<String, JsonObject> funAccounts = new ConcurrentHashMap<>();
    final Map<String, JsonObject> funOrders = new ConcurrentHashMap<>();
    final List<JsonObject> funStats = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** ccms: each card key used, to the member who redeemed it */
    final Map<String, String> usedCardKeys = new ConcurrentHashMap<>();

    UserState(Catalog catalog) {
        this.catalog = catalog;
    }

    /**
     * A new login session of the member: its token, header.payload.signature with the member code in the Base64URL JSON
     * payload (what the app's TokenUtil reads).
     */
    String newSession(String memberCode) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject payload = new JsonObject();
        payload.addProperty("memberCode", memberCode);
        payload.addProperty("iat", System.nanoTime());
        String token = base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + Long.toHexString(Double.doubleToLongBits(Math.random()));
        sessions.put(token, memberCode);
        return token;
    }

    void clear() {
        sessions.clear();
        vipRecords.clear();
        playHistory.clear();
        favourites.clear();
        orders.clear();
        coupons.clear();
        amsRefusalLevel = 1;
        utermRecords.clear();
        utermTasks.clear();
        utermPending.clear();
        smsCodes.clear();
        phoneMembers.clear();
        qrTickets.clear();
        qrConfirmed.clear();
        qrPayOrders.clear();
        devices.clear();
        crashAlerts.clear();
        profiles.clear();
        tvLogouts.clear();
        readMessages.clear();
        verifiedPhones.clear();
        reports.clear();
        pushHistory.clear();
        searchHits.clear();
        funAccounts.clear();
        funOrders.clear();
        funStats.clear();
        usedCardKeys.clear();
    }

    /** a fresh 6-digit SMS login code for the phone, replacing the one sent before */
    String newSmsCode(String phone) {
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        smsCodes.put(phone, code);
        return code;
    }

    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** @return whether the code is the one last sent to the phone; a matching code is used up */
    boolean useSmsCode(String phone, String code) {
        return smsCodes.remove(phone, code);
    }

    /** the member the phone logs in as: the catalog member with that phone, else one registered now */
    String memberOfPhone(String phone) {
        return phoneMembers.computeIfAbsent(phone, number -> {
            JsonObject member = catalog.find("members", "phone", number);
            return member != null ? member.get("memberCode").getAsString() : "M" + number;
        });
    }

    /** a new login QR ticket of the device, replacing its earlier one */
    String newQrTicket(String mac) {
        String ticket = Long.toHexString(Double.doubleToLongBits(Math.random()));
        qrTickets.put(mac, ticket);
        return ticket;
    }

    /** the member confirms the ticket's QR on a phone; false for a ticket no device shows */
    boolean confirmQr(String ticket, String memberCode) {
        if (!qrTickets.containsValue(ticket))
            return false;
        qrConfirmed.put(ticket, memberCode);
        return true;
    }

    /** the member who confirmed the device's QR (the ticket is then used up), or null while nobody has */
    String useConfirmedQr(String mac) {
        String ticket = qrTickets.get(mac);
        String memberCode = ticket == null ? null : qrConfirmed.remove(ticket);
        if (memberCode != null)
            qrTickets.remove(mac);
        return memberCode;
    }

    /** @return the member the token belongs to, or null when no session has it */
    String memberOf(String token) {
        return token == null ? null : sessions.get(token);
    }

    List<JsonObject> vipRecords(String memberCode) {
        return vipRecords.computeIfAbsent(memberCode, code -> catalog.memberList(code, "vipRecords"));
    }

    List<JsonObject> playHistory(String memberCode) {
        return playHistory.computeIfAbsent(memberCode, code -> catalog.memberList(code, "playHistory"));
    }

    List<JsonObject> favourites(String memberCode) {
        return favourites.computeIfAbsent(memberCode, code -> catalog.memberList(code, "favourites"));
    }

    List<JsonObject> orders(String memberCode) {
        return orders.computeIfAbsent(memberCode, code -> catalog.memberList(code, "orders"));
    }

    List<JsonObject> coupons(String memberCode) {
        return coupons.computeIfAbsent(memberCode, code -> catalog.memberList(code, "coupons"));
    }

    /**
     * The member's profile (StudentData fields showName, sex, birthday yyyy-MM-dd, phoneNumber, and birthdayChangeTime
     * in ms; ums updateMemberInfo's showName, showPicture, areaCode): first its catalog entry's "student" fields and
     * phone (or the phone it logged in with), then what it changed.
     */
    JsonObject profile(String memberCode) {
        return profiles.computeIfAbsent(memberCode, code -> {
            JsonObject member = catalog.find("members", "memberCode", code);
            JsonObject profile = member != null && member.has("student")
                    ? member.getAsJsonObject("student").deepCopy() : new JsonObject();
            if (member != null && member.has("phone"))
                profile.add("phoneNumber", member.get("phone"));
            for (Map.Entry<String, String> phoneMember : phoneMembers.entrySet())
                if (phoneMember.getValue().equals(code) && !profile.has("phoneNumber"))
                    profile.addProperty("phoneNumber", phoneMember.getKey());
            return profile;
        });
    }

    /** the member whose profile has the phone (the catalog members', phone logins' and those changed so far), or null */
    String phoneOwner(String phone) {
        for (com.google.gson.JsonElement member : catalog.list("members"))
            profile(member.getAsJsonObject().get("memberCode").getAsString());
        for (String memberCode : phoneMembers.values())
            profile(memberCode);
        for (Map.Entry<String, JsonObject> profile : profiles.entrySet())
            if (profile.getValue().has("phoneNumber") && profile.getValue().get("phoneNumber").getAsString().equals(phone))
                return profile.getKey();
        return null;
    }

    /** the member whose orders (the catalog members' and those made so far) have the order code, or null */
    String orderOwner(String orderCode) {
        for (com.google.gson.JsonElement member : catalog.list("members"))
            orders(member.getAsJsonObject().get("memberCode").getAsString());
        for (Map.Entry<String, List<JsonObject>> memberOrders : orders.entrySet())
            for (JsonObject order : memberOrders.getValue())
                if (order.get("orderCode").getAsString().equals(orderCode))
                    return memberOrders.getKey();
        return null;
    }
}
