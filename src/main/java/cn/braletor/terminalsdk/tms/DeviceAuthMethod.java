package cn.braletor.terminalsdk.tms;

import android.os.Handler;
import android.os.Looper;

import cn.braletor.terminalsdk.base.CibnBase;
import cn.braletor.terminalsdk.base.jni.HttpRequest;
import cn.braletor.terminalsdk.base.jni.HttpResponseListener;
import cn.braletor.terminalsdk.base.utils.Lg;
import cn.braletor.terminalsdk.bean.DeviceAuthenBean;
import cn.braletor.terminalsdk.bean.DeviceAuthenFatherBean;

import com.alibaba.fastjsons.JSONS;

import org.json.JSONObject;

/**
 * TMS设备认证：把设备和应用信息报给uterm服务，服务返回 code 0 为认证通过
 */
public class DeviceAuthMethod {

    private static final String TAG = "DeviceAuthMethod";
    /** 认证失败后重新认证的间隔 */
    private static final long RETRY_DELAY = 60000L;
    private static volatile DeviceAuthMethod instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceAuthCallback lastCallback;
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            deviceAuth(lastCallback);
        }
    };

    public interface DeviceAuthCallback {
        /**
         * @param result  服务返回的json
         * @param message 服务返回的说明
         */
        void authSuccess(String result, String message);

        void authError(String error);
    }

    public static DeviceAuthMethod getInstance() {
        if (instance == null) {
            synchronized (DeviceAuthMethod.class) {
                if (instance == null) {
                    instance = new DeviceAuthMethod();
                }
            }
        }
        return instance;
    }

    /**
     * 设备认证
     */
    public void deviceAuth(final DeviceAuthCallback callback) {
        lastCallback = callback;
        String body = deviceParameter();
        if (body == null) {
            callback.authError("CibnBase未初始化");
            return;
        }
        HttpRequest.getInstance().excute("comcaUserAmsRegister", body, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code", -1);
                    String message = json.optString("message", "");
                    if (code == 0) {
                        callback.authSuccess(response, message);
                    } else {
                        callback.authError(message.isEmpty() ? "code:" + code : message);
                    }
                } catch (Exception e) {
                    callback.authError("response:" + response);
                }
            }

            @Override
            public void onError(String error) {
                callback.authError(error);
            }
        });
    }

    /**
     * 认证失败后，过一段时间再认证一次
     */
    public void deviceAuthRun() {
        handler.removeCallbacks(retryTask);
        handler.postDelayed(retryTask, RETRY_DELAY);
    }

    /**
     * 上报设备参数
     */
    public static void postPrameter() {
        String body = deviceParameter();
        if (body == null) {
            Lg.e(TAG, "postPrameter --> CibnBase is not initialized");
            return;
        }
        HttpRequest.getInstance().excute("reportHardwareInfo", body, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                Lg.d(TAG, "postPrameter onSuccess --> " + response);
            }

            @Override
            public void onError(String error) {
                Lg.e(TAG, "postPrameter onError --> " + error);
            }
        });
    }

    private static String deviceParameter() {
        if (CibnBase.mContext == null) {
            return null;
        }
        DeviceAuthenFatherBean father = new DeviceAuthenFatherBean();
        father.setData(new DeviceAuthenBean(CibnBase.mContext));
        return JSONS.toJSONString(father);
    }
}
