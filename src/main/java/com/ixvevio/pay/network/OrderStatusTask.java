/*
 * Turns the data JSON of an order-status response into an OrderInfo. The order id comes from the
 * constructor, since it is not read from the response.
 */
package com.ixvevio.pay.network;

import com.ixvevio.pay.model.OrderInfo;

import org.json.JSONObject;

final class OrderStatusTask extends ApiTask {

	final String orderId;

	OrderStatusTask(String url, RequestCallback callback, String orderId) {
		super(url, callback);
		this.orderId = orderId;
	}

	protected Object parseResponse(String dataJson) {
		return parseOrder(dataJson);
	}

	/**
	 * Malformed JSON is rethrown unchecked, so it also leaves through parseEnvelope.
	 */
	protected OrderInfo parseOrder(String dataJson) {
		try {
			JSONObject jo = new JSONObject(dataJson);
			OrderInfo orderInfo = OrderInfo.parse(orderId, jo);
			return orderInfo;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// 不声明地抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
