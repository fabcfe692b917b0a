package cn.braletor.terminalsdk.base.jni;

/**
 * 网络请求结果回调（解析后的对象）
 */
public interface HttpResponseListener2<T> {

    void onSuccess(T result);

    void onError(String error);
}
