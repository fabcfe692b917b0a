/*
 * Stand-in for the app's crm server (url_name "crm", paths crm_api/...): members, VIP rights, agreements. Answers in
 * the BmsBaseEntity wrapper; a call without a valid login token gets E0001001.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

class CrmApi extends ServiceGroup {

    static final String TOKEN_INVALID = "E0001001";

    CrmApi(Catalog catalog, UserState state) {
        super(catalog, state);
        on("member/queryMemberVipRecordByMemberCode", this::memberVip);
        on("protocal/getProtocal", this::protocol);
        on("member/getFaovouriteInfoByMember", this::favourites);
        on("member/getProductIsFavourite", this::isFavourite);
        on("member/setFavouriteInfoByMember", this::setFavourite);
        BuyApi buy = new BuyApi(catalog, state);
        on("member/coupon", buy::coupons);
        on("crm/vipRightsUrl", buy::vipRightsUrl);
        on("vipRights/page", buy::vipRightsPage);
        on("vipRights/queryUpgradeRules", buy::upgradeRules);
        on("vipRights/upGrade", buy::upgrade);
        MemberContentApi content = new MemberContentApi(catalog, state);
        on("member/batchDelFavouriteByMember", content::deleteFavourites);
        on("member/delAllFavouriteInfoByMember", content::deleteAllFavourites);
        on("member/myMessages", content::messages);
        on("member/reportMsgStatus", content::reportMessageRead);
        on("member/studentInfo", content::studentInfo);
    }

    /** MyVipData of the token's member: isVip "0" while one of its records has not expired */
    private MockResponse memberVip(Request request) {
        String memberCode = member(state, request);
        if (memberCode == null)
            return tokenInvalid();
        long now = System.currentTimeMillis();
        String nowText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now));
        List<JsonObject> records = state.vipRecords(memberCode);
        boolean vip = false;
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            vip |= record.get("expireTime").getAsString().compareTo(nowText) > 0;
            list.add(record);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isVip", vip ? "0" : "1");
        data.addProperty("currentTimeStamp", now);
        data.add("vipRecordList", list);
        return bmsOk(data);
    }

    /** MyCollectionNewData: a page of the favourites of the member, who must be the token's */
    private MockResponse favourites(Request request) {
        String memberCode = namedMember(state, request);
        if (memberCode == null)
            return tokenInvalid();
        JsonObject data = new JsonObject();
        data.add("favoriteList", page(state.favourites(memberCode), Integer.parseInt(request.query("pageNum")),
                Integer.parseInt(request.query("pageLimit"))));
        return bmsOk(data);
    }

    /** DetailCollectStateInfo: isFavorite "1" when the product is among the favourites of the member (the token's) */
    private MockResponse isFavourite(Request request) {
        String memberCode = namedMember(state, request);
        if (memberCode == null)
            return tokenInvalid();
        boolean favourite = false;
        for (JsonObject item : state.favourites(memberCode))
            favourite |= item.get("productCode").getAsString().equals(request.query("productCode"));
        JsonObject data = new JsonObject();
        data.addProperty("isFavorite", favourite ? "1" : "0");
        return bmsOk(data);
    }

    /** operFlag 1 puts the product first among the favourites of the member (the token's), 0 takes it out */
    private MockResponse setFavourite(Request request) {
        String memberCode = namedMember(state, request);
        if (memberCode == null)
            return tokenInvalid();
        String productCode = request.query("productCode");
        String operFlag = request.query("operFlag");
        if (productCode.isEmpty() || !("0".equals(operFlag) || "1".equals(operFlag)))
            return fail("E0003002", "收藏参数错误");
        List<JsonObject> favourites = state.favourites(memberCode);
        favourites.removeIf(item -> item.get("productCode").getAsString().equals(productCode));
        if ("1".equals(operFlag)) {
            JsonObject item = new JsonObject();
            item.addProperty("itemCode", request.query("itemCode"));
            item.addProperty("productCode", productCode);
            item.addProperty("productName", request.query("productName"));
            item.addProperty("pictureUrl", request.query("pictureUrl"));
            favourites.add(0, item);
        }
        return ok("1".equals(operFlag) ? "收藏成功" : "取消收藏成功");
    }

    /** ProtocolData: the user agreement of the business line */
    private MockResponse protocol(Request request) {
        JsonObject protocol = catalog.find("protocols", "businessLine", request.query("businessLine"));
        if (protocol == null)
            return fail("E0003001", "协议不存在");
        JsonObject data = new JsonObject();
        data.add("content", protocol.get("content"));
        return bmsOk(data);
    }
}
