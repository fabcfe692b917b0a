package com.ixvevio.pay.model;

/**
 * 统一支付状态回调
 */
public interface PayStatus {
	/**
	 * 支付取消
	 */
	int STATUS_CANCELED = -1;
	/**
	 * 创建订单成功
	 */
	int STATUS_CREATE_ORDER_SUCCESS = 1;
	/**
	 * 创建订单失败
	 */
	int STATUS_CREATE_ORDER_FAILED = 2;
	/**
	 * 交易成功
	 */
	int STATUS_PAYMENT_SUCCESS = 11;
	/**
	 * 交易失败
	 */
	int STATUS_PAYMENT_FAILED = 12;

}
