package cn.braletor.terminalsdk.base.jni;

/**
 * 网络请求结果回调（原始json）
 */
public interface HttpResponseListener {

    void onSuccess(String response);

    void onError(String error);
}
