/*
 * Reports an account's state for a token. If a stored record already has that name, it answers
 * with state 2 at once. Otherwise it posts a signed request and turns the server's retCode into a
 * FunStateResponse for the callback. The callback field is shared by buildRequest and
 * handleResponse.
 */
package app.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.account.AccountManager;
import app.account.ResultCallback;
import app.account.model.ResultInfo;
import app.account.model.result.TokenResult;
import app.response.FunStateResponse;
import app.device.CipherUtils;
import app.device.HttpClient;

class AccountCheckTask extends BaseTask {

    public AccountCheckTask(Context context, String appKey, ResultCallback<FunStateResponse> callback) {
        super(context, appKey, callback);
    }

    @Override
    protected boolean isResponseEncrypted() {
        return true;
    }

    @Override
    protected boolean isParamValid() {
        // The instanceof test is false for null, so a valid param is always a TokenResult, and
        // buildRequest casts it with no further check.
        return param != null && param instanceof TokenResult;
    }

    @Override
    protected ResultInfo buildRequest() {
        ResultInfo result = new ResultInfo();
        TokenResult request = (TokenResult) param;
        String accountValue = request.getToken();
        AccountManager.AccountRecord account = AccountManager.INSTANCE.findAccountByName(context, accountValue);
        if (account != null) {//本地存在
            if (callback != null) {
                callback.onSuccess(new FunStateResponse(2));
            }
            // Because handleResponse checks the callback for null, clearing it here stops it from
            // reporting a second state for this task.
            callback = null;//已由本地应答，没有请求结果可回调
            result.resultType = 200;
            return result;
        }
        JSONObject input = new JSONObject();
        input.put("accountName", request.getToken());
        input.put("appPkgName", packageName);
        // The JSON text holding accountName and appPkgName is passed through CipherUtils.decrypt
        // with appKey. Only that output and the package name are posted.
        String sign = CipherUtils.decrypt(JSON.toJSONString(input), appKey);
        JSONObject object = new JSONObject();
        object.put("appPkgName", packageName);
        object.put("sign", sign);
        // Both branches set resultType to 200, but only this one fills resultValue.
        result.resultValue = HttpClient.post(PHONE_REGISTERED_URL, JSON.toJSONString(object));
        result.resultType = 200;
        return result;
    }

    @Override
    public boolean handleResponse(JSONObject jsonObject) {
        // 439 maps to state 2, the same state as a local record. 608 maps to 3 and 200 maps to 1.
        // Any other code returns false without calling the callback.
        int code = jsonObject.getIntValue("retCode");
        if (code == 439) {
            if (callback != null) {
                callback.onSuccess(new FunStateResponse(2));
            }
            return true;
        } else if (code == 608) {
            if (callback != null) {
                callback.onSuccess(new FunStateResponse(3));
            }
            return true;
        } else if (code == 200) {
            if (callback != null) {
                callback.onSuccess(new FunStateResponse(1));
            }
            return true;
        } else {
            return false;
        }
    }
}
