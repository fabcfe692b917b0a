/*
 * Sends the signed payment parameters as the request body. From the data JSON it writes the
 * returned url and order id into the caller's PayInfo, and that same object becomes the success
 * value.
 */
package com.ixvevio.pay.network;

import com.ixvevio.pay.PayInfo;

import org.json.JSONObject;

final class PayRequestTask extends ApiTask {

	final PayInfo payInfo;
	final String requestBody;

	PayRequestTask(String url, RequestCallback callback, PayInfo payInfo, String body) {
		super(url, callback);
		this.payInfo = payInfo;
		requestBody = body;
	}

	protected Object parseResponse(String dataJson) {
		return parsePayInfo(dataJson);
	}

	/**
	 * Both keys are read before either setter runs. A missing url or order_id therefore throws, is
	 * rethrown unchecked, and leaves the PayInfo unchanged.
	 */
	protected PayInfo parsePayInfo(String dataJson) {
		try {
			JSONObject jo = new JSONObject(dataJson);
			String url = jo.getString("url");
			String order_id = jo.getString("order_id");
			synchronized (this) {
				payInfo.setCallbackURL(url);
				payInfo.setCallbackId(order_id);
			}
			return payInfo;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	protected byte[] getBodyBytes() {
		return requestBody.getBytes();
	}

	// 不声明地抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
