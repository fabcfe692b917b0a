package cn.braletor.ott.education.http.exception;

/**
 * 交给界面的请求异常：errorCode 为服务端 retCode 或本地错误码，errorName 为出错的请求
 */
public class ApiException extends Exception {

    private final String errorCode;
    private String errorName;

    public ApiException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public ApiException(String errorCode, String errorMsg, String errorName) {
        this(errorCode, errorMsg);
        this.errorName = errorName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }
}
