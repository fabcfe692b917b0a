package com.obrilor.sdk.api.callback;

/**
 * @Desc:订单支付结果查询回调结果
 */
public interface IFunPayResultCallback {

    /**
     * Values passed as errCode to onPayFailed; 1 marks a result query that timed out.
     */
    int ERR_CODE_UNKNOWN = 0;
    int ERR_CODE_TIMEOUT = 1;

    /**
     * 支付成功
     *
     * @param info 订单支付结果
     */
    void onPaySuccess(String info);

    /**
     * 支付失败
     *
     * @param errCode 失败码
     * @param msg     错误提示
     */
    void onPayFailed(int errCode, String msg);
}
