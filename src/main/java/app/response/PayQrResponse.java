/*
 * Serializable result for pay-order calls that pairs a return code and message with a QR payload,
 * which callers read through getPayQrCode.
 */
package app.response;

import java.io.Serializable;

public class PayQrResponse implements Serializable {
    private int retCode;
    private String retMsg;
    private PayQrCode payQrCode;

    public PayQrResponse(int retCode, String retMsg, PayQrCode payQrCode) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.payQrCode = payQrCode;
    }

    public PayQrCode getPayQrCode() {
        return payQrCode;
    }

    @Override
    public String toString() {
        return "LoginResponse: [" +
                "retCode=" + retCode +
                ", retMsg=" + retMsg  +
                ", payQrCode=" + payQrCode  +
                "]";
    }

    /**
     * Public-field holder for an order id and the URL of its payment QR code, filled in directly
     * by whoever builds the response.
     */
    public static class PayQrCode implements Serializable {
        public String orderId;
        public String qrCodeUrl;
    }
}
