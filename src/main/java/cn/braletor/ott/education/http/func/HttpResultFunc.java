package cn.braletor.ott.education.http.func;

import android.net.ParseException;

import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ServerException;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * 把请求中的各种异常转为带错误码的 ApiException（错误码的提示见 YkPointDialog）
 */
public class HttpResultFunc<T> implements Function<Throwable, Observable<T>> {

    /** 未知错误 */
    private static final String UNKNOWN = "1000";
    /** 数据解析错误 */
    private static final String PARSE_ERROR = "1001";
    /** 网络连接失败 */
    private static final String NETWORK_ERROR = "1002";
    /** 网络协议错误 */
    private static final String PROTOCOL_ERROR = "1003";
    /** 连接超时 */
    private static final String TIMEOUT_ERROR = "1004";

    @Override
    public Observable<T> apply(Throwable throwable) {
        return Observable.error(handleException(throwable));
    }

    private static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            return new ApiException(serverException.getCode(), serverException.getMessage());
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            return new ApiException(String.valueOf(httpException.code()), httpException.message());
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof com.alibaba.fastjson.JSONException
                || e instanceof ParseException
                || e instanceof java.text.ParseException) {
            return new ApiException(PARSE_ERROR, "数据解析错误");
        } else if (e instanceof SocketTimeoutException) {
            return new ApiException(TIMEOUT_ERROR, "连接超时");
        } else if (e instanceof SSLException || e instanceof ProtocolException) {
            return new ApiException(PROTOCOL_ERROR, "网络协议错误");
        } else if (e instanceof IOException) {
            return new ApiException(NETWORK_ERROR, "网络连接失败");
        }
        return new ApiException(UNKNOWN, "未知错误");
    }
}
