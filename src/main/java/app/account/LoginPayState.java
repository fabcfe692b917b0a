/*
 * Holds process-wide login and payment state as a singleton. Callers store a login callback and a
 * payment order with its two callbacks, and other code reads them back through getters. clear()
 * drops the callbacks and the order data but leaves the numeric fields and orderId as they are.
 */
package app.account;

import com.obrilor.sdk.api.PayOrderData;
import com.obrilor.sdk.api.callback.IFunLoginCallback;
import com.obrilor.sdk.api.callback.IFunPayOrderCallback;
import com.obrilor.sdk.api.callback.IFunPayResultCallback;

public enum LoginPayState {

    /**
     * With one shared instance, a second flow's setters replace the callbacks stored by the first.
     */
    INSTANCE;

    private int payState;
    private int resultCode;
    private int requestCode;
    private String orderId;
    private int userId;
    private int payChannel;
    private IFunLoginCallback loginCallback;
    private IFunPayOrderCallback payOrderCallback;
    private PayOrderData payOrderData;
    private IFunPayResultCallback payResultCallback;

    public int getUserId() {
        return userId;
    }

    /**
     * The order and both callbacks are replaced together, so passing null for any of them
     * overwrites the stored value.
     */
    public void setPayData(PayOrderData data, IFunPayOrderCallback payOrderCallback, IFunPayResultCallback payResultCallback) {
        this.payOrderData = data;
        this.payOrderCallback = payOrderCallback;
        this.payResultCallback = payResultCallback;
    }

    public void setLoginCallback(final IFunLoginCallback callback) {
        this.loginCallback = callback;
    }

    public String getOrderId() {
        return orderId;
    }

    public IFunLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public int getPayState() {
        return payState;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public IFunPayOrderCallback getPayOrderCallback() {
        return payOrderCallback;
    }

    public PayOrderData getPayOrderData() {
        return payOrderData;
    }

    public IFunPayResultCallback getPayResultCallback() {
        return payResultCallback;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Call this once a flow ends so the stored callbacks stop being reachable through the getters.
     */
    public void clear() {
        loginCallback = null;

        payOrderData = null;
        payOrderCallback = null;
        payResultCallback = null;
    }
}
