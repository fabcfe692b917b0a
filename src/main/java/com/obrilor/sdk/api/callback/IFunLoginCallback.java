package com.obrilor.sdk.api.callback;

import com.obrilor.sdk.api.GameAccount;

/**
 * @Desc:登录回调，执行登录结果反馈
 */
public interface IFunLoginCallback {
    /**
     * 取消登录
     */
    int CANCEL_CODE_EXIT = 0;

    /**
     * 登录失败
     *
     * @param code 失败code
     * @param msg  登录错误提示信息
     */
    void onLoginFailed(int code, String msg);

    /**
     * 取消登录
     *
     * @param code 取消code
     */
    void onLoginCancel(int code);

    /**
     * 登录成功
     *
     * @param account 登录成功的登录信息。
     */
    void onLoginSuccess(GameAccount account);


}
