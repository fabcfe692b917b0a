/*
 * Rewrites each outgoing OkHttp request so it carries the Authorization header from
 * AppConstant.hqhy_token. When the request has a url_name header, that header is stripped and the
 * URL's scheme, host and port are swapped for those of the matching base URL. The rewritten URL is
 * then logged and stored in AppConstant.lastRequestUrl.
 */
package cn.braletor.ott.education.http.interceptor;

import android.util.Log;

import cn.braletor.ott.education.AppConstant;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截器，增加Authorization参数
 *
 */

public class RequestInterceptor implements Interceptor {

    private String TAG = "RequestInterceptor";

    /**
     * 根据url_name请求头选择目标地址
     * 替换Scheme、Host、Port
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // header() replaces any existing Authorization value rather than adding a second one, and
        // this builder is shared by the redirect path and the plain path.
        final Request.Builder builder = request.newBuilder()
                .header("Authorization",AppConstant.hqhy_token);
        List<String> headerValues = request.headers("url_name");
        if (headerValues != null && headerValues.size() > 0) {
            //如果有这个header，先将配置的header删除，因此header仅用作app和拦截器之间的通信
            builder.removeHeader("url_name");

            // Only the first url_name value is used, and a name outside the list below leaves
            // httpUrl null.
            String url_name = headerValues.get(0);
            HttpUrl httpUrl = null;
            if("oms".equals(url_name)){
                httpUrl = HttpUrl.parse(AppConstant.OMS_BASE_URL);
            }else if("bms".equals(url_name)){
                httpUrl = HttpUrl.parse(AppConstant.BMS_BASE_URL);
            }else if("ums".equals(url_name)){
                httpUrl = HttpUrl.parse(AppConstant.UMS_BASE_URL);
            }else if("crm".equals(url_name)){
                httpUrl = HttpUrl.parse(AppConstant.CRM_BASE_URL);
            }else if("vod".equals(url_name)){
                httpUrl = HttpUrl.parse(AppConstant.VOD_BASE_URL);
            }else if("report".equals(url_name)){
                httpUrl = HttpUrl.parse(AppConstant.REPORT_BASE_URL);
            }else if("ccms".equals(url_name)){
                httpUrl = HttpUrl.parse(AppConstant.CARD_BASE_URL);
            }else if("ding".equals(url_name)){
                httpUrl = HttpUrl.parse(AppConstant.DING_BASE_URL);
            }else if("wms".equals(url_name)){
                httpUrl = HttpUrl.parse(AppConstant.WMS_BASE_URL);
            }

            // With no matching name, the original request goes out with Authorization appended and
            // its URL unchanged.
            if (httpUrl == null || "".equals(httpUrl)) {
                //未匹配到地址，仅追加Authorization后按原请求发出

                Request newRequest = chain.request();
                Request.Builder newBuilder = newRequest.newBuilder();
                Request build = newBuilder.addHeader("Authorization", AppConstant.hqhy_token)
                        .build();
                return chain.proceed(build);
            }

            //取出原始URL
            HttpUrl oldUrl = request.url();
            //重建新的HttpUrl，修改需要修改的url部分
            HttpUrl newFullUrl = oldUrl
                    .newBuilder()
                    .scheme(httpUrl.scheme())
                    .host(httpUrl.host())
                    .port(httpUrl.port())
                    .build();
            // Shared static field, overwritten on every redirected request.
            AppConstant.lastRequestUrl = newFullUrl.toString();
            Log.e(TAG,"最终 : " + newFullUrl.toString());
            return chain.proceed(builder.url(newFullUrl).build());
        }

        // Requests without url_name keep their URL and only gain the Authorization header.
        return chain.proceed(builder.build());
    }
}
