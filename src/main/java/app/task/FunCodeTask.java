/*
 * Requests a code tied to a phone number and this device. The phone, MAC address, a millisecond
 * timestamp and a hash over them plus the app key are wrapped, sealed with the key and posted to
 * the phone funcode endpoint. On retCode 200 the decoded reply's message and data string are
 * passed on as a LoginResponse; other codes go to BaseTask's failure path.
 */
package app.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.account.ResultCallback;
import app.account.model.ResultInfo;
import app.account.model.result.TokenResult;
import app.response.LoginResponse;
import app.device.CipherUtils;
import app.device.DeviceUtils2;
import app.device.HashUtils;
import app.device.HttpClient;

class FunCodeTask extends BaseTask {

    public FunCodeTask(Context context, String appKey, ResultCallback<LoginResponse> callback) {
        super(context, appKey, callback);
    }

    @Override
    protected ResultInfo buildRequest() {
        ResultInfo result = new ResultInfo();
        // The cast relies on isParamValid having passed, which BaseTask checks before
        // buildRequest; the token field carries the phone number.
        String phone = ((TokenResult) param).getToken();
        String account = DeviceUtils2.getMacAddress();
        String random = String.valueOf(System.currentTimeMillis());
        // The hash input is the four strings joined with no separator, in the order phone, MAC,
        // timestamp, key; the key itself is never placed in the JSON.
        String sign = HashUtils.hash(phone + account + random + appKey);

        JSONObject input = new JSONObject();
        input.put("phone", phone);
        input.put("random", random);
        input.put("account", account);
        input.put("sign", sign);
        // The whole JSON, inner hash included, goes through CipherUtils.decrypt with the key to
        // become the outer sign.
        String finalSign = CipherUtils.decrypt(JSON.toJSONString(input), appKey);
        JSONObject object = new JSONObject();
        object.put("appPkgName", packageName);
        object.put("sign", finalSign);
        result.resultValue = HttpClient.post(PHONE_FUNCODE_URL, JSON.toJSONString(object));
        result.resultType = 200;
        return result;
    }

    @Override
    protected boolean isParamValid() {
        return param != null && param instanceof TokenResult;
    }

    @Override
    protected boolean isResponseEncrypted() {
        return true;
    }

    @Override
    protected boolean handleResponse(JSONObject jsonObject) {
        int code = jsonObject.getIntValue("retCode");
        if (code == 200) {
            String msg = jsonObject.getString("retMsg");
            String data = jsonObject.getString("data");
            if (callback != null) {
                callback.onSuccess(new LoginResponse(code, msg, data));
            }
            return true;
        } else {
            return false;
        }
    }
}
