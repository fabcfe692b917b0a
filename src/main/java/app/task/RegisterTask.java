/*
 * Registers either a device account or a phone account, depending on whether the LoginRequest has
 * an account name, and records the result locally. With no name it sends the MAC address, with the
 * id and token kept by MacUserManager, to MAC_REGISTER_URL. With a name it sends that name, a
 * Base64 password and the code to PHONE_REGISTER_URL. handleResponse saves the returned account on
 * 200. On 439 for a device registration, it instead makes sure a record exists under the MAC
 * address.
 */
package app.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.account.AccountManager;
import app.account.MacUserManager;
import app.account.ResultCallback;
import app.account.model.ResultInfo;
import app.account.model.result.LoginRequest;
import app.device.CipherUtils;
import app.device.DeviceUtils2;
import app.device.HttpClient;
import app.device.Logger;
import app.response.Common2Response;

class RegisterTask extends BaseTask {

    public RegisterTask(Context context, String pkgName, ResultCallback<Common2Response> callback) {
        super(context, pkgName, callback);
    }

    @Override
    protected ResultInfo buildRequest() {
        LoginRequest request = (LoginRequest) param;
        ResultInfo resultInfo = new ResultInfo();
        String macAddress = DeviceUtils2.getMacAddress();
        // TextUtils.isEmpty treats both null and "" as no name, so either one selects device
        // registration.
        if (TextUtils.isEmpty(request.getAccountName())) {
            // These are the values handleResponse stores in MacUserManager after a device
            // registration, so later device registrations resend that same id and token.
            String accountId = MacUserManager.INSTANCE.getAccountId(context);
            String token = MacUserManager.INSTANCE.getAccountToken(context);
            JSONObject object = new JSONObject();
            object.put("accountName", macAddress);
            object.put("accountId", accountId);
            object.put("mac", macAddress);
            object.put("appPkgName", mPkgName);
            object.put("token", token);
            String cipherText = CipherUtils.encrypt(JSON.toJSONString(object), appKey);
            JSONObject object1 = new JSONObject();
            object1.put("appPkgName", mPkgName);
            object1.put("sign", cipherText);
            String response = HttpClient.post(MAC_REGISTER_URL, JSON.toJSONString(object1));
            resultInfo.resultValue = response;
            resultInfo.resultType = 200;
            // The log shows the outer object, so only the package name and the cipher text appear
            // in it.
            Logger.log("BaseTask", "RegisterTask, doRequest",
                    "object = " + JSON.toJSONString(object1) + ", mPkgName = " + mPkgName);
        } else {
            JSONObject object = new JSONObject();
            object.put("accountName", request.getAccountName());
            // The password must be non-null on this path, since getBytes is called on it; DEFAULT
            // flags add line wrapping and a trailing newline.
            object.put("password", Base64.encodeToString(request.getPassword().getBytes(), Base64.DEFAULT));
            object.put("mac", macAddress);
            object.put("code", request.getCode());
            object.put("appPkgName", mPkgName);
            String cipherText = CipherUtils.encrypt(JSON.toJSONString(object), appKey);
            JSONObject object1 = new JSONObject();
            object1.put("appPkgName", mPkgName);
            object1.put("sign", cipherText);
            String response = HttpClient.post(PHONE_REGISTER_URL, JSON.toJSONString(object1));
            resultInfo.resultValue = response;
            resultInfo.resultType = 200;
            Logger.log("BaseTask", "RegisterTask, doRequest",
                    "object = " + JSON.toJSONString(object1) + ", mPkgName = " + mPkgName);
        }
        return resultInfo;
    }

    @Override
    public boolean handleResponse(JSONObject jsonObject) {
        int retCode = jsonObject.getInteger("retCode");
        if (retCode == 200) {
            // A 200 reply with unparseable data is handled as failure -1002.
            JSONObject innerData = parseJsonObject(jsonObject.getString("data"));
            if (innerData == null) {
                if (callback != null) {
                    callback.onFailure(-1002, null);
                }
                return true;
            }
            LoginRequest loginResult = (LoginRequest) param;
            String gameLoginId = innerData.getString("gameLoginId");
            String gamePwd = innerData.getString("gamePwd");
            String token = innerData.getString("token");
            String accountName = innerData.getString("accountName");
            String accountId = innerData.getString("accountId");
            JSONObject accountInfo = new JSONObject();
            accountInfo.put("accountName", accountName);
            accountInfo.put("accountId", accountId);
            // accountType is 0 for a device registration and 1 for a phone registration.
            if (TextUtils.isEmpty(loginResult.getAccountName())) {
                accountInfo.put("accountType", 0);
            } else {
                accountInfo.put("accountType", 1);
            }
            accountInfo.put("token", token);
            accountInfo.put("time", System.currentTimeMillis());
            AccountManager.INSTANCE.saveAccount(context, accountName, accountInfo);
            // MacUserManager is written only for device registration and only while it holds no
            // id, so the first id and token it received are kept.
            if (TextUtils.isEmpty(loginResult.getAccountName()) &&
                    TextUtils.isEmpty(MacUserManager.INSTANCE.getAccountId(context))) {
                MacUserManager.INSTANCE.saveAccount(context, accountId, token);
            }
            if (callback != null) {
                if (TextUtils.isEmpty(loginResult.getAccountName())) {
                    callback.onSuccess(new Common2Response(null, 0, gameLoginId, gamePwd));
                } else {
                    callback.onSuccess(new Common2Response(accountName, 1, gameLoginId, gamePwd));
                }
            }
            return true;
        } else if (retCode == 439) {
            LoginRequest loginResult = (LoginRequest) param;
            // 439 is handled only for device registration; for a phone registration it is left
            // unhandled.
            if (!TextUtils.isEmpty(loginResult.getAccountName())) {
                return false;
            }
            String macAddress = DeviceUtils2.getMacAddress();
            // The record is saved under the MAC address, the same name LoginTask's type 1 route
            // looks up, using the id and token MacUserManager already holds.
            AccountManager.AccountRecord accountRecord = AccountManager.INSTANCE.findAccountByName(context, macAddress);
            if (null == accountRecord) {
                String accountId = MacUserManager.INSTANCE.getAccountId(context);
                String token = MacUserManager.INSTANCE.getAccountToken(context);
                JSONObject accountInfo = new JSONObject();
                accountInfo.put("accountName", macAddress);
                accountInfo.put("accountId", accountId);
                accountInfo.put("accountType",0 );
                accountInfo.put("token", token);
                accountInfo.put("time", System.currentTimeMillis());
                AccountManager.INSTANCE.saveAccount(context, macAddress, accountInfo);
            }
            if (callback != null) {
                // The caller gets type 0 with no game login id or password, since this reply
                // carries none.
                callback.onSuccess(new Common2Response(null, 0, null, null));
            }
            return true;
        }
        // Every other retCode is left unhandled by this method.
        return false;
    }

    @Override
    protected boolean isResponseEncrypted() {
        return true;
    }

    @Override
    protected boolean isParamValid() {
        if (param != null && param instanceof LoginRequest) {
            return true;
        }
        return false;
    }
}
