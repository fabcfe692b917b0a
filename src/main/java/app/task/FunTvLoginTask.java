/*
 * Logs the device in to a separate server by MAC address with a plain GET, needing no parameter or
 * app key. A reply with code 200 has its user id and token saved through MacUserManager when both
 * are non-empty. It is then reported as a LoginResponse whose message slot holds the user id and
 * whose data slot holds the token.
 */
package app.task;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import app.account.MacUserManager;
import app.account.ResultCallback;
import app.account.model.ResultInfo;
import app.response.LoginResponse;
import app.device.DeviceUtils2;
import app.device.HttpClient;
import cn.braletor.terminalsdk.base.BaseUrl;

class FunTvLoginTask extends BaseTask {

    public FunTvLoginTask(Context context, ResultCallback<LoginResponse> callback) {
        super(context, callback);
    }

    @Override
    protected ResultInfo buildRequest() {
        ResultInfo result = new ResultInfo();
        // The base comes from BaseUrl.readServerUrl, not AppConfig, and the path is joined with no
        // slash of its own; the MAC is appended without URL encoding.
        String url = BaseUrl.readServerUrl() + "funtv/api/account/login" + "?hardware_code=" + DeviceUtils2.getMacAddress()
                + "&app_code=YOUR_APP_CODE";
        result.resultValue = HttpClient.get(url);
        result.resultType = 200;
        return result;
    }

    @Override
    protected boolean isParamValid() {
        return true;//不用关心参数，可以不传。
    }

    @Override
    protected boolean isResponseEncrypted() {
        return false;
    }

    @Override
    protected boolean handleResponse(JSONObject jsonObject) {
        // This server reports status under code rather than retCode, so on failure BaseTask reads
        // retCode as 0 unless the reply also carries one.
        int code = jsonObject.getIntValue("code");
        if (code == 200) {
            jsonObject.getString("user_name");
            String userId = jsonObject.getString("user_id");
            String token = jsonObject.getString("token");
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)){
                MacUserManager.INSTANCE.saveAccount(context,userId,token);
            }
            // Success is reported even when userId or token is empty; in that case nothing is
            // saved.
            if (callback != null) {
                callback.onSuccess(new LoginResponse(200, userId, token));
            }
            return true;
        } else {
            return false;
        }
    }
}
