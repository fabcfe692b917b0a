package app.task;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.account.ResultCallback;
import app.account.model.ResultInfo;
import app.account.model.result.LoginRequest;
import app.device.CipherUtils;
import app.device.DeviceUtils2;
import app.device.HttpClient;
import app.response.Common2Response;

/**
 * 找回密码：手机号、短信验证码与新密码
 */
class TransferMacToPhoneTask extends BaseTask {

    public TransferMacToPhoneTask(Context context, String appKey, ResultCallback<Common2Response> callback) {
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
        JSONObject input = new JSONObject();
        input.put("accountName", request.getAccountName());
        input.put("password", Base64.encodeToString(request.getPassword().getBytes(), Base64.DEFAULT));
        input.put("mac", DeviceUtils2.getMacAddress());
        input.put("code", request.getCode());
        input.put("appPkgName", packageName);
        JSONObject object = new JSONObject();
        object.put("appPkgName", packageName);
        object.put("sign", CipherUtils.encrypt(JSON.toJSONString(input), appKey));
        result.resultValue = HttpClient.post(PHONE_RESET_PWD_URL, JSON.toJSONString(object));
        result.resultType = 200;
        return result;
    }

    @Override
    protected boolean handleResponse(JSONObject jsonObject) {
        int code = jsonObject.getIntValue("retCode");
        if (code == 200) {
            if (callback != null) {
                callback.onSuccess(new Common2Response(((LoginRequest) param).getAccountName(), 1, null, null));
            }
            return true;
        } else {
            return false;
        }
    }
}
