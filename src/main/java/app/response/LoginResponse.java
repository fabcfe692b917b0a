/*
 * Serializable result made of a code, a message and one string payload, used by the SMS, fun-code
 * and TV-login tasks. Only the payload has a getter.
 */
package app.response;

import java.io.Serializable;

public class LoginResponse implements Serializable {

    private int retCode;
    private String retMsg;
    private String data;

    /**
     * FunTvLoginTask reuses retMsg for the user id and data for the token.
     */
    public LoginResponse(int retCode, String retMsg, String data) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LoginResponse: [" +
                "retCode=" + retCode +
                ", retMsg=" + retMsg  +
                ", data=" + data  +
                "]";
    }
}
