package cn.braletor.ott.education.http.exception;

/**
 * 服务端返回失败码或数据无法处理
 */
public class ServerException extends RuntimeException {

    private final String code;

    public ServerException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
