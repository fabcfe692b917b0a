/*
 * Drives AMS authentication and reports the outcome to one registered listener. initAmsAuth stores
 * the context and listener, then runs device-key authentication. Its callback posts codes to a
 * main-looper Handler, where AmsMessageHandler sends amsAuth, sorts the reply through
 * distinguishAuthCode, and either reports the outcome or calls judgeLevel to show
 * AmsShowErrorWindow. The listener is kept in hashMap under keyName and is removed at each
 * notification, so it must be registered again to hear later results.
 */
package cn.braletor.terminalsdk.ams;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.braletor.terminalsdk.ams.wigdets.AmsShowErrorWindow;
import cn.braletor.terminalsdk.base.BaseUrl;
import cn.braletor.terminalsdk.base.ChnnelCibn;
import cn.braletor.terminalsdk.base.config.Constant;
import cn.braletor.terminalsdk.base.jni.HttpRequest;
import cn.braletor.terminalsdk.base.utils.Lg;
import cn.braletor.terminalsdk.bean.AmsAuthResultBean;
import cn.braletor.terminalsdk.tms.DeviceAuthMethod;

import com.alibaba.fastjsons.JSONS;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * ams链接的客户端
 */
public class AmsClient {

    static final String TAG = AmsClient.class.getSimpleName();
    private static volatile AmsClient amsClient = null;
    /**
     * Key of the listener slot in hashMap; distinguishAuthCode also compares it with a second key
     * name to skip the code check.
     */
    String keyName = "amsAuthKey_cibn";
    HashMap hashMap = new HashMap();
    /**
     * Bound to the main looper, so every AmsMessageHandler step, every retry and every listener
     * call made from there runs on the UI thread.
     */
    Handler mHandler;
    private Context context;
    /**
     * AmsMessageHandler switches on these same numbers as literals, so both places must change
     * together; 1000 and 2002 are also sent as literals elsewhere.
     */
    private final int RSEQUEST_SUCCESS = 2000;
    private final int RSEQUEST_FAILE = 2001;
    private final int RSEQUEST_SUCCESS_START = 2002;
    private final int RSEQUEST_ERROR = 1000;
    private final int RSEQUEST_ISSHOW = 1001;
    public AmsClient() {
        mHandler = new Handler(Looper.getMainLooper(), new AmsMessageHandler(this));
    }
    public static AmsClient getInstance() {
        if (amsClient == null) {
            synchronized (AmsClient.class) {
                if (amsClient == null) {
                    amsClient = new AmsClient();
                }
            }
        }
        return amsClient;
    }

    /**
     * 初始化ams认证
     *
     * @param disLever ams认证信息回调
     */
    public void initAmsAuth(Context context, AmsAuthLisitener disLever) {
        // Kept for judgeLevel, which builds the error window with it.
        this.context = context;

        if (disLever != null) {
            hashMap.put(keyName, disLever);
        }
        // Device authentication runs first; AmsDeviceAuthCallback then either starts amsAuth or
        // reports success directly.
        DeviceAuthMethod.getInstance().deviceAuth(new AmsDeviceAuthCallback(this));
    }

    /**
     * Ams认证
     */
    synchronized final void amsAuth() {
        // Each call sends a fresh request with a new response listener; synchronized serializes
        // the callers: the retry task, the handler and unknownAmsAuth.
        HttpRequest.getInstance().excute("comcaAmsAuth", BaseUrl.utermUrl, new AmsAuthResponseListener(this));

    }

    final void distinguishAuthCode(String response) {
        // Code 0, level 0 and the success message stand in for any field that the reply omits.
        String message = "认证成功";
        List<String> channelCode = null;
        AmsAuthResultBean amsAuthResultBean = new AmsAuthResultBean();
        amsAuthResultBean.setCode(0);
        amsAuthResultBean.setMessage(message);
        amsAuthResultBean.setLevel(0);
        try {
            // For example {"code":4005,"level":2} yields code 4005 and level 2, which the switch
            // below posts as a 2001 message.
            if (response != null && !response.equals("")) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("code")) {
                    amsAuthResultBean.setCode(jsonObject.getInt("code"));
                }
                if (jsonObject.has("version")&& jsonObject.getString("version")!=null&& !jsonObject.getString("version").equals("")) {
                    List<String> data = JSONS.parseArray(jsonObject.getString("version"), String.class);
                    amsAuthResultBean.setVersion(data);
                }

                if (jsonObject.has("level")) {
                    amsAuthResultBean.setLevel(jsonObject.getInt("level"));
                }
                if (jsonObject.has("message")&& jsonObject.getString("message")!=null&& !jsonObject.getString("message").equals("")) {
                    message = jsonObject.getString("message");
                    amsAuthResultBean.setMessage(message);
                }
                if (jsonObject.has("channelCode")&& jsonObject.getString("channelCode")!=null&& !jsonObject.getString("channelCode").equals("")) {
                    channelCode = JSONS.parseArray(jsonObject.getString("channelCode"), String.class);
                    amsAuthResultBean.setChannelCode(channelCode);
                }

            }

        } catch (Exception e) {
            // Parse failures are only printed, so a malformed reply keeps the defaults plus any
            // fields read before the failure, and it is treated as code 0.
            e.printStackTrace();
        }
        String packageName = ChnnelCibn.setPackageName();
        // Either of the two listed package names, or the second key name, reports success with
        // whatever code was parsed and skips the code switch.
        if (packageName!=null&&(packageName.equals("cn.braletor.ott") || packageName.equals("cn.braletor.paysdk")) || keyName.equals("amsAuthKey_leshi")) {
            setMsg(RSEQUEST_SUCCESS, amsAuthResultBean);
            return;
        }
        // Codes 0, 5001 and 4001 to 4003 count as success; codes 4004 to 4006 go to
        // AmsMessageHandler for the channel, version and level checks.
        switch (amsAuthResultBean.getCode()) {
            case 0:
            case 5001:
            case 4001:
            case 4002:
            case 4003:
                setMsg(RSEQUEST_SUCCESS, amsAuthResultBean);
                break;
            case 4004:
            case 4005:
            case 4006:
                setMsg(RSEQUEST_FAILE, amsAuthResultBean);
                break;
            default:
                break;
        }
    }


    /**
     * Wraps the payload in a Message for mHandler, so the handling happens later on the main
     * looper and not inside the caller.
     */
    final void setMsg(int what, Object data) {
        Message message = new Message();
        message.obj = data;
        message.what = what;
        mHandler.sendMessage(message);
    }

    public boolean isShowDialog() {
        return AmsShowErrorWindow.getInstance().isShowDialog();
    }

    public void setShowMsg() {

        // After three seconds, message 1001 calls AmsShowErrorWindow's isShow.
        mHandler.sendEmptyMessageDelayed(RSEQUEST_ISSHOW, 3000);
    }

    /**
     * Picks how to present a failing result by its level, using Constant.showFirstLevel so that a
     * level-1 window appears only once in a row.
     */
    final void judgeLevel(AmsAuthResultBean amsAuthResultBean) {
        Log.d(TAG, "judgeLevel ---->" + amsAuthResultBean.getCode() + amsAuthResultBean.getMessage());

        switch (amsAuthResultBean.getLevel()) {
            // For level 1, the first time shows a window whose closing reports success through
            // FirstLevelCloseListener; while the flag stays set, later level-1 results succeed at
            // once.
            case 1:
                if (Constant.showFirstLevel) {
                    toSendSuccessMessage(amsAuthResultBean);
                } else {
                    Constant.showFirstLevel=true;
                    AmsShowErrorWindow.getInstance().init(context, amsAuthResultBean,true);
                    AmsShowErrorWindow.getInstance().closeShield(new FirstLevelCloseListener(this,amsAuthResultBean));
                }


                break;
            // Levels 2 and 3 clear the flag and show the window without a close listener, so the
            // listener is not notified from here.
            case 2:
                Constant.showFirstLevel=false;
                AmsShowErrorWindow.getInstance().init(context, amsAuthResultBean);

                break;
            case 3:
                Constant.showFirstLevel=false;
                AmsShowErrorWindow.getInstance().init(context, amsAuthResultBean);
                break;
            // Any other level, including the default 0, clears the flag, shows the window and
            // reports success once it is closed.
            default:
                Constant.showFirstLevel=false;
                AmsShowErrorWindow.getInstance().init(context, amsAuthResultBean,true);
                AmsShowErrorWindow.getInstance().closeShield(new ErrorLevelCloseListener(this,amsAuthResultBean));
                break;
        }

    }
    /**
     * Forces code 0 before building the text, so an empty message becomes "code:0"; the listener
     * is called directly on the current thread rather than through mHandler.
     */
    final void toSendSuccessMessage(AmsAuthResultBean amsAuthResultBean){
        amsAuthResultBean.setCode(0);
        String responseMsg = amsAuthResultBean.getMessage();
        if (responseMsg == null || responseMsg.equals("")) {
            responseMsg = "code:" + amsAuthResultBean.getCode();
        }
        if (hashMap.get(keyName) != null) {
            ((AmsAuthLisitener) hashMap.get(keyName)).onSuccess(amsAuthResultBean.getCode(), responseMsg);
            hashMap.remove(keyName);
        }
    }
    /**
     * 未能确定认证码来源
     */
    public void unknownAmsAuth(int result, String response, int what) {
        Log.d(TAG, "result ---->>" + result + "---response---->>" + response + "--------type-------->>" + what);
        if (TextUtils.isEmpty(response)) {
            Log.e(TAG, "unknownAmsAuth onSucess --> response is null or empty !!!");
            return;
        }

        Lg.d(TAG, "unknownAmsAuth onSuccess --> " + response);
        if (what == 5002) {
            amsAuth();
        } else {
            distinguishAuthCode(response);
        }
    }

    /**
     * Replaces the registered listener; a null argument is ignored, so an existing listener stays.
     */
    public void setAuthLisitener(AmsAuthLisitener authLisitener) {
        if (authLisitener != null) {
            hashMap.put(keyName, authLisitener);
        }
    }

}
