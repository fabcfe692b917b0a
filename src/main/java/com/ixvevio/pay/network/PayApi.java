/*
 * Public entry for the payment calls. requestPayment and queryOrderStatus build a parameter map,
 * sign it with SignUtil using the app secret, and start a task whose result reaches the given
 * callback. The secret is never sent as a parameter; it only feeds the sign value. loadQrCode
 * fetches a URL as given, and cancelRequest stops a running task found by its callback.
 */
package com.ixvevio.pay.network;

import android.os.AsyncTask;

import com.ixvevio.pay.PayInfo;

import cn.braletor.terminalsdk.base.BaseUrl;

import java.util.HashMap;

import org.json.JSONObject;

public class PayApi {

	/**
	 * Resolved once when the class loads, so a later change to the server URL is not picked up.
	 */
	private static final String requestPayUrl = BaseUrl.readServerUrl() + "api/request-pay";
	private static final String orderStatusUrl = BaseUrl.readServerUrl() + "api/order-status";

	/**
	 * Public alias so callers outside this package can implement the callback type of the
	 * package-private ApiTask.
	 */
	public interface PayCallback extends ApiTask.RequestCallback {
	}

	public static void requestPayment(PayInfo payInfo, String appKey, String appSecret, PayCallback callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("name", payInfo.getName());
		paramsMap.put("price", String.valueOf(payInfo.getPrice()));
		paramsMap.put("quantity", String.valueOf(payInfo.getQuantity()));
		paramsMap.put("payment_type", payInfo.getPay_Way() + "");
		paramsMap.put("notify_url", payInfo.getNotifyUrl());
		JSONObject customData = payInfo.getCustomData();
		if (customData != null) {
			paramsMap.put("custom_data", customData.toString());
		}
		// 客户端调用统一支付固定参数small
		paramsMap.put("view_type", "small");
		paramsMap.put("key", appKey);

		String url = requestPayUrl;
		// 签名后的参数作为请求体发送
		String body = SignUtil.buildQuery(paramsMap, appSecret);

		PayRequestTask task = new PayRequestTask(url, callback, payInfo, body);
		task.execute();
	}

	public static void queryOrderStatus(String orderId, String appKey, String appSecret, PayCallback callback) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("order_id", orderId);
		paramsMap.put("key", appKey);

		String url = orderStatusUrl;
		url += "?" + SignUtil.buildQuery(paramsMap, appSecret);

		OrderStatusTask task = new OrderStatusTask(url, callback, orderId);
		task.execute();
	}

	public static void loadQrCode(String url, PayCallback callback) {
		QrCodeTask task = new QrCodeTask(url, callback);
		task.execute();
	}

	/**
	 * Does nothing when no task is registered for this callback or the task has already finished.
	 * The map entry is left for the task's own finish or cancel handling to remove.
	 */
	public static void cancelRequest(Object callback) {
		ApiTask task = ApiTask.findTask(callback);
		if (task != null) {
			if (task.getStatus() != AsyncTask.Status.FINISHED) {
				task.cancel(true);
			}
		}
	}

}
