/*
 * Pairs one PayInfo with the callback that hears its status changes. The app key and secret are
 * read from TVPayment's static accessors, so every session shares them.
 */
package com.ixvevio.pay.model;

import com.ixvevio.pay.PayInfo;
import com.ixvevio.pay.TVPayment;

public class PaymentSession {

	public PayInfo payInfo;

	public TVPayment.Callback callback;

	public PaymentSession(PayInfo payInfo, TVPayment.Callback cb) {
		this.payInfo = payInfo;
		this.callback = cb;
	}

	public final String getAppKey() {
		return TVPayment.getAppKey();
	}

	public final String getAppSecret() {
		return TVPayment.getAppSecret();
	}

	/**
	 * Status changes are dropped silently when no callback was given.
	 */
	public final void notifyStatus(int status) {
		if (callback != null) {
			callback.onStatusChanged(status, payInfo);
		}
	}
}
