/*
 * Shared pipeline for every account request: a subclass checks its parameter, builds and sends the
 * HTTP call, and interprets the decoded JSON, while this class runs those steps in a fixed order
 * on the AsyncTask background thread. doInBackground stores the first execute argument in param,
 * then calls isParamValid, buildRequest, the optional CipherUtils pass on the reply,
 * parseJsonObject and handleResponse. Each failure exit calls onFailure once: -1005 for a bad
 * parameter, buildRequest's own resultType when it is not 200, -1000 for an unparseable reply, or
 * the server's retCode and retMsg when handleResponse declines.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.account.AppConfig;
import app.account.ResultCallback;
import app.account.model.ResultInfo;
import app.device.CipherUtils;
import app.device.Logger;

abstract class BaseTask<T> extends AsyncTask<T,Void,Void> {

    /**
     * The endpoints are joined when the class is initialized, so each keeps the AppConfig.baseUrl
     * value of that moment.
     */
    protected static final String KEY_URL = AppConfig.baseUrl + "/app/v1/key?";
    protected static final String MAC_REGISTER_URL = AppConfig.baseUrl + "/app/v1/mac/register";
    protected static final String PHONE_REGISTER_URL = AppConfig.baseUrl + "/app/v1/phone/register";
    protected static final String ACCOUNT_LOGIN_URL = AppConfig.baseUrl + "/app/v1/account/login";
    protected static final String PHONE_FUNCODE_URL = AppConfig.baseUrl + "/app/v1/phone/funcode";
    protected static final String PHONE_REGISTERED_URL = AppConfig.baseUrl + "/app/v1/phone/registered";
    protected static final String PHONE_RESET_PWD_URL = AppConfig.baseUrl + "/app/v1/phone/resetpwd";
    protected static final String PHONE_SEND_CODE_URL = AppConfig.baseUrl + "/app/v1/phone/sendcode";
    protected static final String MAC_TRANSFER_PHONE_URL = AppConfig.baseUrl + "/app/v1/mac/transfer/phone";
    protected static final String GATEWAY_URL = AppConfig.baseUrl + "/api/gateway/getGateway";
    protected static final String PAY_ORDER_URL = AppConfig.baseUrl + "/app/v1/pay/order";

    protected String appKey;
    protected Context context;
    /**
     * packageName and mPkgName both hold the context's package name; subclasses send it as
     * appPkgName.
     */
    protected String packageName;
    protected String mPkgName;

    protected ResultCallback<T> callback;

    /**
     * Set from the first execute argument in doInBackground; it stays null when execute is called
     * with no arguments.
     */
    protected T param;

    /**
     * Leaves appKey null; FunTvLoginTask uses this constructor and reads an unencrypted reply.
     */
    public BaseTask(Context context, ResultCallback<T> callback) {
        this(context,null,callback);
    }

    public BaseTask(Context context, String appKey, ResultCallback<T> callback) {
        this.context = context;
        this.callback = callback;
        this.appKey = appKey;

        // context is used at once, so a null context fails at construction.
        packageName = mPkgName = this.context.getPackageName();
    }

    @Override
    protected Void doInBackground(T... params) {
        // Only the first argument is used; any further arguments are ignored.
        if (params != null && params.length > 0) {
            param = params[0];
        }
        if (!isParamValid()) {//参数无效
            if (callback != null) {
                callback.onFailure(-1005,null);
            }
            Logger.log("BaseTask",getClass().getSimpleName(),"param is invalid. ");
            return null;
        }
        ResultInfo result = buildRequest();
        // Any resultType other than 200 is passed on as the failure code, so buildRequest can
        // report its own error codes.
        if (result.resultType != 200) {
            if (callback != null) {
                callback.onFailure(result.resultType,null);
            }
            Logger.log("BaseTask",getClass().getSimpleName(),"result is empty. ");
            return null;
        }
        // ciphered responses are turned back into plain JSON with the app key
        if (isResponseEncrypted()) {
            result.resultValue = CipherUtils.encrypt(result.resultValue, appKey);
        }
        Logger.log("BaseTask", "doInBackground", " result received");
        // A null, empty or malformed reply becomes null here and is reported as -1000.
        JSONObject json = parseJsonObject(result.resultValue);
        if (json != null) {
            // handleResponse returns true when it has already told the callback. False leads to
            // the generic failure below; a reply without retCode, such as FunTvLoginTask's, gives
            // 0 from getIntValue.
            if (!handleResponse(json)) {
                if (callback != null) {
                    callback.onFailure(json.getIntValue("retCode"), json.getString("retMsg"));
                }
            }
        } else {//response数据异常
            if (callback != null) {
                callback.onFailure(-1000,null);
            }
        }
        return null;
    }

    protected abstract ResultInfo buildRequest();

    /**
     * Returns null for empty input and on parse errors, which are only printed.
     */
    protected JSONArray parseJsonArray(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        JSONArray output = null;
        try {
            output = JSONObject.parseArray(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }
    protected abstract boolean handleResponse(JSONObject jsonObject);

    /**
     * Follows the same rule, null on empty input or on a parse error, so every caller must check
     * for null.
     */
    protected JSONObject parseJsonObject(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        JSONObject output = null;
        try {
            output = JSONObject.parseObject(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * True means the raw reply text is run through CipherUtils with appKey before JSON parsing.
     */
    protected abstract boolean isResponseEncrypted();

    protected abstract boolean isParamValid();
}
