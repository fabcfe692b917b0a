package cn.braletor.terminalsdk.base.jni;

import cn.braletor.terminalsdk.base.BaseUrl;
import cn.braletor.terminalsdk.base.utils.Lg;

/**
 * 网络请求入口：按jni方法名把请求交给 JNIRequest
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";
    private static volatile HttpRequest instance;

    public static HttpRequest getInstance() {
        if (instance == null) {
            synchronized (HttpRequest.class) {
                if (instance == null) {
                    instance = new HttpRequest();
                }
            }
        }
        return instance;
    }

    /**
     * @param jniMethodName jni方法名
     * @param arg           该方法的参数：comcaAmsAuth 为服务地址，comcaUtaskDel 为任务id，其余为json
     * @param listener      结果回调（ReportPlayLog 无回调）
     */
    public void excute(String jniMethodName, String arg, HttpResponseListener listener) {
        JNIRequest request = JNIRequest.getInstance();
        switch (jniMethodName) {
            case "comcaAmsAuth":
                request.comcaAmsAuth(arg, listener);
                break;
            case "comcaUserAmsRegister":
                request.comcaUserAmsRegister(BaseUrl.utermUrl, arg, listener);
                break;
            case "comcaPermissionSdkLog":
                request.comcaPermissionSdkLog(arg, listener);
                break;
            case "reportHardwareInfo":
                request.reportHardwareInfo(arg, listener);
                break;
            case "ReportPlayLog":
                request.ReportPlayLog(arg);
                break;
            case "comcaUtaskDel":
                request.comcaUtaskDel(Long.parseLong(arg), listener);
                break;
            case "promusUtaskPushSpeed":
                request.promusUtaskPushSpeed(0, BaseUrl.utermUrl, arg, listener);
                break;
            default:
                Lg.e(TAG, "excute --> unknown method " + jniMethodName);
                if (listener != null) {
                    listener.onError("unknown method " + jniMethodName);
                }
                break;
        }
    }

    /**
     * 上报任务状态
     */
    public void promusUtaskPost(int taskId, int status, int progress, String json, HttpResponseListener listener) {
        JNIRequest.getInstance().promusUtaskPost(taskId, status, progress, BaseUrl.utermUrl, json, listener);
    }
}
