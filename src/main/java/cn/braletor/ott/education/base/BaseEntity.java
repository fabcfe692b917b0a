/*
 * Generic response wrapper holding a return code string, a payload of type T in retMsg, and an
 * error string exposed only as a public field.
 */
package cn.braletor.ott.education.base;

public class BaseEntity<T> {

    public String retCode;
    public T retMsg;
    public String error;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public T getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(T retMsg) {
        this.retMsg = retMsg;
    }
}
