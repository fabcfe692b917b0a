package com.ixvevio.pay;

import org.json.JSONObject;

/**
 * 一笔支付：商品名称、单价、数量、支付渠道（PaymentTerms）、通知地址、自定义数据；
 * 下单成功后带上支付二维码地址和订单号
 */
public class PayInfo {

	private final String name;
	private final double price;
	private final int quantity;
	private final int payWay;
	private final String notifyUrl;
	private final JSONObject customData;

	private String callbackURL;
	private String callbackId;

	public PayInfo(String name, double price, int quantity, int payWay, String notifyUrl, JSONObject customData) {
		this.name = name;
		this.price = price;
		this.quantity = quantity;
		this.payWay = payWay;
		this.notifyUrl = notifyUrl;
		this.customData = customData;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getPay_Way() {
		return payWay;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public JSONObject getCustomData() {
		return customData;
	}

	/**
	 * 支付二维码地址（下单成功后）
	 */
	public String getCallbackURL() {
		return callbackURL;
	}

	public void setCallbackURL(String callbackURL) {
		this.callbackURL = callbackURL;
	}

	/**
	 * 订单号（下单成功后）
	 */
	public String getCallbackId() {
		return callbackId;
	}

	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}
}
