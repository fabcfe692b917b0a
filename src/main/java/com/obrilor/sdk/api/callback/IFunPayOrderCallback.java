package com.obrilor.sdk.api.callback;

/**
 * @desc function:支付回调，执行支付订单结果
 */
public interface IFunPayOrderCallback {
    /**
     * 取消支付
     */
    int CANCEL_CODE_EXIT = 0;

    /**
     * 支付订单成功
     *
     * @param info 返回成功信息
     */
    void onPayOrderSuccess(String info);

    /**
     * 支付订单失败
     *
     * @param errCode 错误码
     * @param msg     失败信息
     */
    void onPayOrderFailed(int errCode, String msg);


    /**
     * 支付取消
     *
     * @param code 支付取消返回值
     */
    void onPayOrderCancel(int code);
}
