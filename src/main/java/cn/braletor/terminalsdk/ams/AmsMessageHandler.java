/*
 * Runs on the main looper and turns the codes posted by AmsClient into actions. 1000 schedules a
 * retry and reports the error, 2000 reports success, 2002 sends the AMS request, and 1001 asks the
 * error window to show. 2001 checks the result's channel codes against the stored channel value
 * and its versions against the app version, then treats the result as success or passes it to
 * judgeLevel. Each listener notification removes the listener from the client's map.
 */
package cn.braletor.terminalsdk.ams;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.braletor.terminalsdk.ams.wigdets.AmsShowErrorWindow;
import cn.braletor.terminalsdk.base.config.Constant;
import cn.braletor.terminalsdk.base.utils.Lg;
import cn.braletor.terminalsdk.base.utils.SharePrefUtils;
import cn.braletor.terminalsdk.bean.AmsAuthResultBean;

import java.util.List;

/**
 * @描述 Ams消息处理
 */
final class AmsMessageHandler implements Handler.Callback {

    final AmsClient client;

    /**
     * Ams消息处理
     *
     * @param amsClient amsClient
     */
    AmsMessageHandler(AmsClient amsClient) {
        this.client = amsClient;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message == null) {
            return false;
        }
        String errorMsg;
        AmsAuthResultBean amsAuthResultBean;
        String responseMsg ;
        switch (message.what) {
            case 1000:
                // A retry is scheduled on every error, so failures repeat every three seconds
                // until a non-empty reply arrives.
                client.mHandler.postDelayed(new AmsAuthRetryTask(this), 3000L);
                // Error payloads are strings from AmsAuthResponseListener; a null payload becomes
                // a fixed error text.
                errorMsg = message.obj != null ? (String) message.obj : " AmsAuth is error";
                Lg.d(AmsClient.TAG, "error ---->>>>" + errorMsg);
                if (client.hashMap.get(client.keyName) != null) {
                    ((AmsAuthLisitener) client.hashMap.get(client.keyName)).onError(errorMsg);
                    client.hashMap.remove(client.keyName);
                }
                break;
            case 1001:
                AmsShowErrorWindow.getInstance().isShow();
                break;
            case 2000:
                // A missing payload is treated as plain success with code 0, level 0 and message
                // "0".
                if (message.obj != null) {
                    amsAuthResultBean = (AmsAuthResultBean) message.obj;
                } else {
                    amsAuthResultBean = new AmsAuthResultBean();
                    amsAuthResultBean.setCode(0);
                    amsAuthResultBean.setLevel(0);
                    amsAuthResultBean.setMessage("0");
                }
                Lg.d(AmsClient.TAG, "responseCode ---->>>>" + amsAuthResultBean.getCode());
                responseMsg = amsAuthResultBean.getMessage();
                // Empty text is replaced by the code, for example "code:4001".
                if (responseMsg == null || responseMsg.equals("")) {
                    responseMsg = "code:" + amsAuthResultBean.getCode();
                }
                // The listener is notified and then removed, so later results find no listener
                // until one is registered again.
                if (client.hashMap.get(client.keyName) != null) {
                    ((AmsAuthLisitener) client.hashMap.get(client.keyName)).onSuccess(amsAuthResultBean.getCode(), responseMsg);
                    client.hashMap.remove(client.keyName);
                }

                break;
            case 2001:
                if (message.obj != null) {
                    amsAuthResultBean = (AmsAuthResultBean) message.obj;
                } else {
                    amsAuthResultBean = new AmsAuthResultBean();
                    amsAuthResultBean.setCode(0);
                    amsAuthResultBean.setLevel(0);
                    amsAuthResultBean.setMessage("0");
                }
                Lg.d(AmsClient.TAG, "ChannelCode ------>" + amsAuthResultBean.getChannelCode());
                Lg.d(AmsClient.TAG, "Version ------>" + amsAuthResultBean.getVersion());
                // When both lists are present, judgeLevel runs only if the stored channel value is
                // in channelCode and the app version is in version. For example, channels ["A"]
                // with stored "B" and versions ["1.0"] with app version 1.0 give i=0 and j=1, so
                // the code becomes 0 and success is reported.
                if (amsAuthResultBean.getChannelCode() != null && amsAuthResultBean.getChannelCode().size() > 0 && amsAuthResultBean.getVersion() != null && amsAuthResultBean.getVersion().size() > 0) {
                    int i = 0;
                    int j = 0;
                    for (String str : (List<String>) amsAuthResultBean.getChannelCode()) {
                        // The channel value is read from SharePrefUtils under cibnkey1024; a
                        // missing entry reads as empty text.
                        String chnnelStr = SharePrefUtils.getString("cibnkey1024", "");
                        Log.d(AmsClient.TAG, "chnnelStr ------>" + chnnelStr);
                        Log.d(AmsClient.TAG, "getChannelCode ------>" + str);
                        if (str.equals(chnnelStr)) {
                            i = 1;
                        }
                    }
                    for (String s1 : (List<String>) amsAuthResultBean.getVersion()) {
                        Log.d(AmsClient.TAG, "getVersionName ------>" + Constant.getVersionName());
                        Log.d(AmsClient.TAG, "s ------>" + s1);
                        if (s1.equals(Constant.getVersionName())) {
                            j = 1;
                        }
                    }
                    Lg.d(AmsClient.TAG, "i ------>" + i+"--------j----------->"+j);
                    if (i == 1 && j == 1) {
                        client.judgeLevel(amsAuthResultBean);
                    } else {
                        // Resetting the code to 0 makes the reposted 2000 message report success
                        // with code 0 instead of the failing code.
                        amsAuthResultBean.setCode(0);
                        client.setMsg(2000, amsAuthResultBean);
                    }
                } else if (amsAuthResultBean.getVersion() != null && amsAuthResultBean.getVersion().size() > 0) {

                    int i = 0;
                    for (String s1 : (List<String>) amsAuthResultBean.getVersion()) {
                        Log.d(AmsClient.TAG, "getVersionName ------>" + Constant.getVersionName());
                        Log.d(AmsClient.TAG, "s ------>" + s1);
                        if (s1.equals(Constant.getVersionName())) {
                            i = 1;
                        }
                    }
                    Lg.d(AmsClient.TAG, "i ------>" + i);
                    if (i == 0) {
                        amsAuthResultBean.setCode(0);
                        client.setMsg(2000, amsAuthResultBean);
                    } else {
                        client.judgeLevel(amsAuthResultBean);
                    }
                } else if (amsAuthResultBean.getChannelCode() != null && amsAuthResultBean.getChannelCode().size() > 0) {
                    int i = 0;
                    for (String str : (List<String>) amsAuthResultBean.getChannelCode()) {
                        String chnnelStr = SharePrefUtils.getString("cibnkey1024", "");

                        Log.d(AmsClient.TAG, "chnnelStr ------>" + chnnelStr);
                        Log.d(AmsClient.TAG, "getChannelCode ------>" + str);
                        if (str.equals(chnnelStr)) {
                            i = 1;
                        }
                    }
                    Lg.d(AmsClient.TAG, "i ------>" + i);
                    if (i == 0) {
                        client.setMsg(2000, amsAuthResultBean);
                    } else {
                        client.judgeLevel(amsAuthResultBean);
                    }

                } else {
                    // With neither list given, the level alone decides, through judgeLevel.
                    client.judgeLevel(amsAuthResultBean);
                }

                break;
            case 2002:
                // Sent after device authentication succeeds; it starts the AMS request.
                client.amsAuth();
                break;
            default:
                break;
        }
        // Returning false lets Handler.handleMessage run as well, and on a plain Handler that
        // method does nothing.
        return false;
    }
}
