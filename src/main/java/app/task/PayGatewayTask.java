/*
 * Fetches the payment gateways offered to a locally stored account for a commodity and price, and
 * maps them into an AccountListResponse. buildRequest resolves the account by the request's
 * account name, or by the MAC address when that is null. It then issues a GET whose query carries
 * the commodity id (taken from the request's password), the account id, the price (from its code),
 * the token and the MAC address. handleResponse turns each element of the reply's "data" array
 * into an AccountInfo entry for the callback.
 */
package app.task;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountManager;
import app.account.ResultCallback;
import app.account.model.ResultInfo;
import app.account.model.result.LoginRequest;
import app.device.DeviceUtils2;
import app.device.HttpClient;
import app.device.Logger;
import app.response.AccountListResponse;

class PayGatewayTask extends BaseTask {


    public PayGatewayTask(Context context, String pkgName, ResultCallback<AccountListResponse> callback) {
        super(context, pkgName, callback);
    }

    @Override
    protected ResultInfo buildRequest() {
        ResultInfo resultInfo = new ResultInfo();
        // The cast is unchecked; isParamValid admits only a LoginRequest.
        LoginRequest loginRequest = (LoginRequest) param;
        String accountName = loginRequest.getAccountName();
        // Only null falls back to the MAC address; an empty name is looked up as it is.
        if (null == accountName) {
            accountName = DeviceUtils2.getMacAddress();
        }
        AccountManager.AccountRecord account = AccountManager.INSTANCE.findAccountByName(context, accountName);
        if (null != account) {
            StringBuilder paramsBuilder = new StringBuilder();
            paramsBuilder.append(GATEWAY_URL);
            paramsBuilder.append("?");
            paramsBuilder.append("commodity_id=");
            paramsBuilder.append(loginRequest.getPassword());
            paramsBuilder.append("&");
            paramsBuilder.append("account_id=");
            paramsBuilder.append(account.accountId);
            paramsBuilder.append("&");
            paramsBuilder.append("price=");
            paramsBuilder.append(loginRequest.getCode());
            paramsBuilder.append("&");
            paramsBuilder.append("token=");
            // Recording where the token starts and ends lets the log copy cut out exactly those
            // characters. For example, if "token=" ends at offset 80 and the token has 32
            // characters, delete(80, 112) logs "token=&mac=...".
            int tokenStart = paramsBuilder.length();
            paramsBuilder.append(account.token);
            int tokenEnd = paramsBuilder.length();
            paramsBuilder.append("&");
            paramsBuilder.append("mac=");
            paramsBuilder.append(DeviceUtils2.getMacAddress());
            // Keep the token out of the log
            Logger.log("BaseTask", "PayGatewayTask, doRequest",
                    new StringBuilder(paramsBuilder).delete(tokenStart, tokenEnd).toString());
            // The request itself uses the full builder, token included; only the logged copy was
            // trimmed.
            String response = HttpClient.get(paramsBuilder.toString());
            resultInfo.resultValue = response;
            resultInfo.resultType = 200;
        } else {
            Logger.log("BaseTask", "PayGatewayTask, doRequest", "account == null");
            // -1000 marks a missing stored account; no request is made.
            resultInfo.resultType = -1000;
        }
        return resultInfo;
    }

    @Override
    public boolean handleResponse(JSONObject jsonObject) {
        // getInteger returns an Integer, so a reply without "retCode" fails when unboxed.
        int retCode = jsonObject.getInteger("retCode");
        if (retCode == 200) {
            JSONArray innerData = parseJsonArray(jsonObject.getString("data"));
            // An absent, unparseable or empty array becomes failure -1002.
            if (innerData != null && innerData.size() > 0) {
                List<AccountListResponse.AccountInfo> accounts = new ArrayList<>(innerData.size());
                for (int i=0; i<innerData.size(); i++) {
                    // Every element must be a JSON object or the cast throws.
                    JSONObject accountInfo = (JSONObject) innerData.get(i);
                    AccountListResponse.AccountInfo accountInfo1 = new AccountListResponse.AccountInfo();
                    String balance = accountInfo.getString("balance");
                    String accountName = accountInfo.getString("gateway_id");
                    String token = accountInfo.getString("gateway_img");
                    String gameLoginId = accountInfo.getString("gateway_name");
                    String gatewayType = accountInfo.getString("gateway_type");
                    String orderCode = accountInfo.getString("order_code");
                    String gamePwd = accountInfo.getString("pay_desc");
                    String payUrl = accountInfo.getString("pay_url");
                    String userId = accountInfo.getString("recommend");
                    // The AccountInfo slots hold gateway data: id as accountName, image as token,
                    // name as gameLoginId, description as gamePwd, "recommend" as userId.
                    accountInfo1.accountName = accountName;
                    accountInfo1.token = token;
                    accountInfo1.gameLoginId = gameLoginId;
                    accountInfo1.gamePwd = gamePwd;
                    accountInfo1.userId = userId;
                    accounts.add(accountInfo1);
                }
                if (callback != null) {
                    callback.onSuccess(new AccountListResponse(retCode, jsonObject.getString("retMsg"), accounts));
                }
            } else {
                if (callback != null) {
                    callback.onFailure(-1002, null);
                }
            }
            // Handled for any 200 reply, whichever callback was chosen; other codes return false.
            return true;
        }
        return false;
    }

    @Override
    protected boolean isResponseEncrypted() {
        return false;
    }

    @Override
    protected boolean isParamValid() {
        if (param != null && param instanceof LoginRequest) {
            return true;
        }
        return false;
    }
}
