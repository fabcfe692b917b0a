/*
 * Logs in with an account name, password and verification code, then stores the returned account
 * locally and reports game credentials. The request carries the device MAC and the Base64
 * password, is sealed with the app key into a sign, and is posted to the mac-transfer-phone
 * endpoint. On retCode 200 the data field is parsed as its own JSON object, saved through
 * AccountManager under the returned name and turned into a Common2Response.
 */
package app.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.account.AccountManager;
import app.account.ResultCallback;
import app.account.model.ResultInfo;
import app.account.model.result.LoginRequest;
import app.response.Common2Response;
import app.device.CipherUtils;
import app.device.DeviceUtils2;
import app.device.HttpClient;

class AccountLoginTask extends BaseTask {

    public AccountLoginTask(Context context, String appKey, ResultCallback<Common2Response> callback) {
        super(context, appKey, callback);
    }

    @Override
    protected boolean isParamValid() {
        return param != null && param instanceof LoginRequest;
    }

    @Override
    protected boolean isResponseEncrypted() {
        return true;
    }

    @Override
    protected ResultInfo buildRequest() {
        ResultInfo result = new ResultInfo();
        LoginRequest request = (LoginRequest) param;
        String mac = DeviceUtils2.getMacAddress();
        JSONObject input = new JSONObject();
        input.put("accountName",request.getAccountName());
        // Base64.DEFAULT adds a line break, so the encoded password ends with a newline inside the
        // JSON; getBytes uses the platform charset.
        input.put("password",Base64.encodeToString(request.getPassword().getBytes(),Base64.DEFAULT));
        input.put("mac",mac);
        input.put("code",request.getCode());
        input.put("appPkgName",packageName);
        String sign = CipherUtils.decrypt(JSON.toJSONString(input), appKey);
        JSONObject object = new JSONObject();
        object.put("appPkgName", packageName);
        object.put("sign", sign);
        result.resultValue = HttpClient.post(MAC_TRANSFER_PHONE_URL, JSON.toJSONString(object));
        result.resultType = 200;
        return result;
    }

    @Override
    public boolean handleResponse(JSONObject jsonObject) {
        // getInteger returns a boxed value that is unboxed here, so a reply without retCode throws
        // instead of being read as 0, which is what getIntValue would do.
        int code = jsonObject.getInteger("retCode");
        if (code == 200) {
            // data arrives as a JSON string nested inside the reply, so it is parsed a second
            // time. A missing or unparseable value reports failure -1002 but still returns true,
            // so BaseTask sends no second failure.
            JSONObject data = parseJsonObject(jsonObject.getString("data"));
            if (data == null){
                if (callback != null){
                    callback.onFailure(-1002,null);
                }
                return true;
            }
            LoginRequest request = (LoginRequest) param;
            String gameLoginId = data.getString("gameLoginId");
            String gamePwd = data.getString("gamePwd");
            String token = data.getString("token");
            String accountName = data.getString("accountName");
            JSONObject account = new JSONObject();
            account.put("accountName", accountName);
            account.put("accountType", 1);
            account.put("token", token);
            // The stored entry holds the name, type 1, the token and the save time in
            // milliseconds; gameLoginId and gamePwd are not saved.
            account.put("time", System.currentTimeMillis());//时间戳
            AccountManager.INSTANCE.saveAccount(context, accountName, account);
            // The user name is reported only when the caller supplied one; an empty request name
            // gives null even though the server returned a name.
            String funUserName = TextUtils.isEmpty(request.getAccountName()) ? null : accountName;
            if (callback != null) {
                callback.onSuccess(new Common2Response(funUserName,1,gameLoginId,gamePwd));
            }
            return true;
        } else {
            return false;
        }
    }
}
