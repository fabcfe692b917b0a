package com.obrilor.sdk.api.callback;

/**
 * @Desc:init回调函数
 */
public interface IFunInitCallback {

    /**
     * 初始化成功
     *
     * @param body 初始化返回结果
     */
    void onInitSuccess(String body);

    /**
     * 初始化失败
     *
     * @param errCode 初始化失败码
     * @param msg     错误描叙
     */
    void onInitFailed(int errCode, String msg);
}
