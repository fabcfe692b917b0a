/*
 * Logs an account in by one of three routes chosen by the request's type, then stores the account
 * the server returns. Type 1 uses the stored account named by the device MAC address and type 2
 * the stored account named in the request. Both of those send its id and token. Any other type
 * sends the account name with a Base64 password. Every route encrypts its JSON with appKey and
 * posts it under "sign" to ACCOUNT_LOGIN_URL, and handleResponse saves the returned account
 * through AccountManager before it notifies the callback.
 */
package app.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.account.AccountManager;
import app.account.model.ResultInfo;
import app.account.model.result.LoginResult;
import app.account.ResultCallback;
import app.device.CipherUtils;
import app.device.DeviceUtils2;
import app.device.HttpClient;
import app.device.Logger;
import app.response.Common2Response;

class LoginTask extends BaseTask {

    public LoginTask(Context context, String pkgName, ResultCallback<Common2Response> callback) {
        super(context, pkgName, callback);
    }

    @Override
    protected ResultInfo buildRequest() {
        // param is cast unchecked; isParamValid admits only a LoginResult.
        LoginResult loginResult = (LoginResult) param;
        ResultInfo resultInfo = new ResultInfo();
        String phoneNumber = loginResult.getAccountName();
        String macAddress = DeviceUtils2.getMacAddress();
        int type = loginResult.getType();
        // Type 1 ignores the account name in the request and uses the MAC address both as the
        // lookup key and as the "accountName" sent.
        if (1 == type) {
            phoneNumber = DeviceUtils2.getMacAddress();
            AccountManager.AccountRecord accountRecord = AccountManager.INSTANCE.findAccountByName(context, phoneNumber);
            if (null != accountRecord) {
                String accountId = accountRecord.accountId;
                String token = accountRecord.token;
                JSONObject object = new JSONObject();
                object.put("accountName", phoneNumber);
                object.put("accountId", accountId);
                object.put("mac", macAddress);
                object.put("appPkgName", mPkgName);
                object.put("token", token);
                // Keep the token out of the log
                JSONObject logObject = object.clone();
                logObject.remove("token");
                Logger.log("BaseTask", "LoginTask, doRequest, 1",
                        "object = " + JSON.toJSONString(logObject) + ", mPkgName = " + mPkgName);
                String cipherText = CipherUtils.encrypt(JSON.toJSONString(object), appKey);
                JSONObject object1 = new JSONObject();
                object1.put("appPkgName", mPkgName);
                object1.put("sign", cipherText);
                resultInfo.resultValue = HttpClient.post(ACCOUNT_LOGIN_URL, JSON.toJSONString(object1));
                resultInfo.resultType = 200;
            } else {
                Logger.log("BaseTask", "LoginTask, doRequest, 1", "account == null");
                // -1008 marks a missing stored account; no request is made on this path.
                resultInfo.resultType = -1008;
            }
        } else {
            if (2 == loginResult.getType()) {
                // Type 2 needs a stored record under the requested account name and returns -1008
                // at once without one.
                AccountManager.AccountRecord account = AccountManager.INSTANCE.findAccountByName(context, phoneNumber);
                if (account == null) {
                    Logger.log("BaseTask", "LoginTask, doRequest, 2", "account == null");
                    resultInfo.resultType = -1008;
                    return resultInfo;
                }
                JSONObject object = new JSONObject();
                object.put("accountName", phoneNumber);
                object.put("mac", macAddress);
                object.put("appPkgName", mPkgName);
                object.put("accountId", account.accountId);
                object.put("token", account.token);
                // Keep the token out of the log
                JSONObject logObject = object.clone();
                logObject.remove("token");
                Logger.log("BaseTask", "LoginTask, doRequest, 2", "object = " + JSON.toJSONString(logObject) + ", mPkgName = " + mPkgName);
                String cipherText = CipherUtils.encrypt(JSON.toJSONString(object), appKey);
                JSONObject object1 = new JSONObject();
                object1.put("appPkgName", mPkgName);
                object1.put("sign", cipherText);
                resultInfo.resultValue = HttpClient.post(ACCOUNT_LOGIN_URL, JSON.toJSONString(object1));
                resultInfo.resultType = 200;
            } else {
                // Every type other than 1 and 2 (0, for example) is a password login, with the
                // password carried in the request's token field.
                String password = loginResult.getToken();
                if (TextUtils.isEmpty(password)) {
                    Logger.log("BaseTask", "LoginTask, doRequest, 3", "TextUtils.isEmpty(password)");
                    // A null or empty password returns -1005 before anything is sent.
                    resultInfo.resultType = -1005;
                    return resultInfo;
                }
                // With Base64.DEFAULT the encoded text wraps long input and ends in a newline, and
                // it is sent in that form.
                password = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
                JSONObject object = new JSONObject();
                object.put("accountName", phoneNumber);
                object.put("mac", macAddress);
                object.put("appPkgName", mPkgName);
                object.put("password", password);
                // Keep the password out of the log
                JSONObject logObject = object.clone();
                logObject.remove("password");
                Logger.log("BaseTask", "LoginTask, doRequest, 3",
                        "object = " + JSON.toJSONString(logObject) + ", mPkgName = " + mPkgName);
                String cipherText = CipherUtils.encrypt(JSON.toJSONString(object), appKey);
                JSONObject object1 = new JSONObject();
                object1.put("appPkgName", mPkgName);
                object1.put("sign", cipherText);
                resultInfo.resultValue = HttpClient.post(ACCOUNT_LOGIN_URL, JSON.toJSONString(object1));
                resultInfo.resultType = 200;
            }
        }
        return resultInfo;
    }

    @Override
    protected boolean handleResponse(JSONObject jsonObject) {
        // A reply without "retCode" fails here when the Integer is unboxed for the comparison.
        if (jsonObject.getInteger("retCode") == 200) {
            JSONObject innerData = parseJsonObject(jsonObject.getString("data"));
            // Unparseable data on a 200 reply is still handled, as failure -1002.
            if (innerData == null) {
                if (callback != null) {
                    callback.onFailure(-1002, null);
                }
                return true;
            }
            LoginResult loginParam = (LoginResult) param;
            String gameLoginId = innerData.getString("gameLoginId");
            String gamePwd = innerData.getString("gamePwd");
            String accountName = innerData.getString("accountName");
            String token = innerData.getString("token");
            String accountId = innerData.getString("accountId");
            JSONObject accountInfo = new JSONObject();
            accountInfo.put("accountName", accountName);
            accountInfo.put("accountId", accountId);
            // accountType is 0 when the request had no account name (null or empty) and 1
            // otherwise, whatever the login type was.
            accountInfo.put("accountType", TextUtils.isEmpty(loginParam.getAccountName()) ? 0 : 1);
            accountInfo.put("token", token);
            accountInfo.put("time", System.currentTimeMillis());
            // The account is saved before the callback runs, so the stored record already exists
            // when the caller hears of success.
            AccountManager.INSTANCE.saveAccount(context, accountName, accountInfo);
            if (callback != null) {
                // Without a request name the caller gets null and type 0 instead of the server's
                // account name; with one it gets that name and type 1.
                if (TextUtils.isEmpty(loginParam.getAccountName())) {
                    callback.onSuccess(new Common2Response(null, 0, gameLoginId, gamePwd));
                } else {
                    callback.onSuccess(new Common2Response(accountName, 1, gameLoginId, gamePwd));
                }
            }
            return true;
        }
        // Non-200 replies are not handled by this method.
        return false;
    }

    @Override
    protected boolean isResponseEncrypted() {
        return true;
    }

    @Override
    protected boolean isParamValid() {
        if (param != null && param instanceof LoginResult) {
            return true;
        }
        return false;
    }
}
