/*
 * Serializable order description that FunSdkHelper puts into the pay Intent under "data" and
 * checks against the default account before paying. All values are fixed at construction; payMoney
 * and orderType are kept as strings, and nothing is validated here.
 */
package com.obrilor.sdk.api;

import java.io.Serializable;

public class PayOrderData implements Serializable {
    private static final long serialVersionUID = -4602542302424921832L;
    private String accountName;
    private String appOrderCode;
    private String commodityName;
    private String commodityId;
    private int commodityCount;
    private String serverId;
    private String serverName;
    private String orderType;
    private String payMoney;

    /**
     *
     * @param accountName 付费账号名称
     * @param appOrderCode 游戏内订单号
     * @param orderType 订单类型
     * @param payMoney 支付金额
     * @param commodityName 商品名称
     * @param commodityId 商品编号
     * @param commodityCount 商品数量
     */
    public PayOrderData(String accountName, String appOrderCode, String orderType, String payMoney, String commodityName, String commodityId,
        int commodityCount, String serverId, String serverName) {
        // The argument order differs from the field order: orderType and payMoney follow
        // appOrderCode, and serverId and serverName come last, so swapping two String arguments
        // still compiles.
        this.accountName = accountName;
        this.appOrderCode = appOrderCode;
        this.orderType = orderType;
        this.payMoney = payMoney;
        this.commodityName = commodityName;
        this.commodityId = commodityId;
        this.commodityCount = commodityCount;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    /**
     * funPayOrder compares this with the default account's name using TextUtils.equals; a mismatch
     * fails the order with E_PARAM_INVALID.
     */
    public String getAccountName() {
        return accountName;
    }

    public String getAppOrderCode() {
        return appOrderCode;
    }

    /**
     * Not checked anywhere in this class, so zero or negative counts pass through as given.
     */
    public int getCommodityCount() {
        return commodityCount;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
