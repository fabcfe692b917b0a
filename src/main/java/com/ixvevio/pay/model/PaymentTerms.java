/*
 * Numeric codes for the two payment channels a client can choose.
 */
package com.ixvevio.pay.model;

public interface PaymentTerms {
    /**
     * 支付时在客户端选择支付渠道：支付宝
     */
    int PAYMENT_TERM_ALIPAY = 1;

    /**
     * 支付时在客户端选择支付渠道：微信支付
     */
    int PAYMENT_TERM_WECHAT = 2;
}
