/*
 * Receives the raw reply of the comcaAmsAuth request and hands it to AmsClient. Non-empty text is
 * parsed by distinguishAuthCode, while empty replies and errors become error messages that trigger
 * a retry.
 */
package cn.braletor.terminalsdk.ams;

import android.text.TextUtils;
import android.util.Log;

import cn.braletor.terminalsdk.base.jni.HttpResponseListener;
import cn.braletor.terminalsdk.base.utils.Lg;

/**
 * @描述 Ams回调
 */
final class AmsAuthResponseListener implements HttpResponseListener {
    final AmsClient client;

    AmsAuthResponseListener(AmsClient amsClient) {
        client = amsClient;
    }

    @Override
    public final void onSuccess(String response) {
        if (TextUtils.isEmpty(response)) {
            Lg.d(AmsClient.TAG, "comcaAmsAuth onSucess --> response is null or empty !!!");
            // The listener's onError receives the literal text "null", and the 1000 message also
            // schedules another attempt three seconds later.
            client.setMsg(1000, "null");
            return;
        }
        Log.d(AmsClient.TAG, "comcaAmsAuth onSuccess --> " + response);
        client.distinguishAuthCode(response);
    }

    @Override
    public final void onError(String error) {
        Lg.d(AmsClient.TAG, "comcaAmsAuth onError ----->" + (error == null ? "" : error));
        client.setMsg(1000, error);
    }
}
