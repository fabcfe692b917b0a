package app.task;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import app.account.ResultCallback;
import app.account.model.ResultInfo;
import app.device.DeviceUtils2;
import app.device.HttpClient;
import app.response.LoginResponse;

/**
 * 获取应用的 appKey（响应以 SDK 内置密钥加密）
 */
class GatewayTask extends BaseTask {

    public GatewayTask(Context context, ResultCallback<LoginResponse> callback) {
        super(context, callback);
    }

    @Override
    protected boolean isParamValid() {
        return true;//不用关心参数，可以不传。
    }

    @Override
    protected boolean isResponseEncrypted() {
        return true;
    }

    @Override
    protected ResultInfo buildRequest() {
        ResultInfo result = new ResultInfo();
        result.resultValue = HttpClient.get(KEY_URL + "appPkgName=" + packageName + "&mac=" + DeviceUtils2.getMacAddress());
        result.resultType = 200;
        return result;
    }

    @Override
    protected boolean handleResponse(JSONObject jsonObject) {
        int code = jsonObject.getIntValue("retCode");
        if (code == 200) {
            if (callback != null) {
                callback.onSuccess(new LoginResponse(code, jsonObject.getString("retMsg"), jsonObject.getString("data")));
            }
            return true;
        } else {
            return false;
        }
    }
}
