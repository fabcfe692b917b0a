/*
 * Places a payment order without looking up any account: account_id is sent empty. Otherwise the
 * order is built as for a stored account. The order fields are encrypted with appKey and posted to
 * PAY_ORDER_URL beside the plain package name. handleResponse builds the QR result from param and
 * the reply's data object.
 */
package app.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.account.ResultCallback;
import app.account.model.ResultInfo;
import app.account.model.result.OrderInfo;
import app.device.CipherUtils;
import app.device.DeviceUtils2;
import app.device.HttpClient;
import app.device.Logger;
import app.response.PayQrResponse;

class PayOrderTask extends BaseTask {


    public PayOrderTask(Context context, String pkgName, ResultCallback<PayQrResponse> callback) {
        super(context, pkgName, callback);
    }

    @Override
    protected ResultInfo buildRequest() {
        ResultInfo resultInfo = new ResultInfo();
        OrderInfo orderInfo = (OrderInfo) param;
        JSONObject object = new JSONObject();
        // An empty account id lets this request go out even when no account is stored.
        object.put("account_id", "");
        object.put("appPkgName", mPkgName);
        object.put("appOrderCode", orderInfo.getProductName());
        object.put("orderType", orderInfo.getOrderNo());
        object.put("payMoney", orderInfo.getPrice());
        object.put("payGatewayId", orderInfo.getCurrency());
        object.put("commodityName", orderInfo.getDescription());
        object.put("commodityId", orderInfo.getSubject());
        object.put("commodityCount", orderInfo.getQuantity());
        object.put("serverId", orderInfo.getExtra());
        object.put("serverName", orderInfo.getSign());
        object.put("mac", DeviceUtils2.getMacAddress());
        Logger.log("BaseTask", "PayOrderTask, doRequest",
                "object = " + JSON.toJSONString(object) + ", mPkgName = " + mPkgName);
        // Only the cipher text carries the order; the outer object adds appPkgName in plain form.
        String cipherText = CipherUtils.encrypt(JSON.toJSONString(object), appKey);
        JSONObject object1 = new JSONObject();
        object1.put("appPkgName", mPkgName);
        object1.put("sign", cipherText);
        String response = HttpClient.post(PAY_ORDER_URL, JSON.toJSONString(object1));
        resultInfo.resultValue = response;
        // There is no early exit, so the result type is always 200 with the raw reply.
        resultInfo.resultType = 200;
        return resultInfo;
    }

    @Override
    public boolean handleResponse(JSONObject jsonObject) {
        int retCode = jsonObject.getInteger("retCode");
        if (retCode == 200) {
            JSONObject innerData = parseJsonObject(jsonObject.getString("data"));
            // Unparseable data on a 200 reply is handled as failure -1002.
            if (innerData == null) {
                if (callback != null) {
                    callback.onFailure(-1002, null);
                }
                return true;
            }
            PayQrResponse.PayQrCode qrCode = new PayQrResponse.PayQrCode();
            OrderInfo orderInfo = (OrderInfo) this.param;
            // qrCodeUrl comes from the order's currency field in param; orderId comes from the
            // reply's "pay_url".
            qrCode.qrCodeUrl = orderInfo.getCurrency();
            String orderCode = innerData.getString("order_code");
            String payUrl = innerData.getString("pay_url");
            qrCode.orderId = payUrl;
            if (this.callback != null) {
                this.callback.onSuccess(new PayQrResponse(retCode, jsonObject.getString("retMsg"), qrCode));
            }
            return true;
        }
        // Replies other than 200 are left unhandled here.
        return false;
    }

    @Override
    protected boolean isResponseEncrypted() {
        return true;
    }

    @Override
    protected boolean isParamValid() {
        if (param != null && param instanceof OrderInfo) {
            return true;
        }
        return false;
    }
}
