/*
 * Holds one order's status, fee, name and times read from a JSON object, plus the numeric status
 * codes it may hold.
 */
package com.ixvevio.pay.model;

import org.json.JSONObject;

public class OrderInfo {

    public static final int STATUS_PENDING = 0;
    public static final int STATUS_PAID = 1;
    public static final int STATUS_FAILED = 2;

    public String orderId;

    public int status;

    public double fee;

    public String name;

    public String createdAt;

    public String statusText;

    /**
     * Uses opt getters, so missing keys never throw. Status falls back to 0, which equals
     * STATUS_PENDING; fee falls back to NaN and the strings to empty. The id comes from the
     * argument, not the JSON.
     */
    public static OrderInfo parse(String id, JSONObject order) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.orderId = id;
        orderInfo.status = order.optInt("status");
        orderInfo.fee = order.optDouble("fee");
        orderInfo.name = order.optString("name");
        orderInfo.createdAt = order.optString("created_at");
        orderInfo.statusText = order.optString("status_text");
        return orderInfo;
    }
}
