/*
 * Bridges device-key authentication into the AMS flow: success starts the AMS request through
 * message 2002, and failure reruns device authentication and reports success with code 0.
 */
package cn.braletor.terminalsdk.ams;

import android.util.Log;

import cn.braletor.terminalsdk.bean.AmsAuthResultBean;
import cn.braletor.terminalsdk.tms.DeviceAuthMethod;

/**
 * @描述 设备秘钥认证
 */
final class AmsDeviceAuthCallback implements DeviceAuthMethod.DeviceAuthCallback {
    final AmsClient client;

    /**
     * 设备秘钥认证
     *
     * @param amsClient amsClient
     */
    AmsDeviceAuthCallback(AmsClient amsClient) {
        this.client = amsClient;
    }

    @Override
    public final void authSuccess(String result, String s1) {
        Log.d(AmsClient.TAG, "comcaAmsAuth----response>>>>");
        client.mHandler.sendEmptyMessage(2002);
    }

    @Override
    public final void authError(String s) {
        // The listener is still told success: message 2000 carries code 0 and, when the bean holds
        // no message, the text "code:0".
        DeviceAuthMethod.getInstance().deviceAuthRun();
        AmsAuthResultBean amsAuthResultBean = new AmsAuthResultBean();
        amsAuthResultBean.setCode(0);
        client.setMsg(2000, amsAuthResultBean);
    }
}
