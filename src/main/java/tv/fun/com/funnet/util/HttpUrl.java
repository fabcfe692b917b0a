package tv.fun.com.funnet.util;

import android.net.Uri;

import cn.braletor.terminalsdk.base.BaseUrl;

/**
 * 服务地址都取自应用的服务器设置：IP 列表服务在其下的 funnet/，库中写明的各主机与备用 IP 也都指向它
 */
public class HttpUrl {

    public static String getAwsIpHttpUrl(String mac) {
        return ipListUrl("bj", mac);
    }

    public static String getWhAwsIpUrl(String mac) {
        return ipListUrl("wh", mac);
    }

    public static String getAwsIpHttpsUrl(String mac) {
        return ipListUrl("bj-https", mac);
    }

    /** 服务器设置的主机名 */
    public static String getServerHost() {
        return Uri.parse(BaseUrl.readServerUrl()).getHost();
    }

    /** 服务器设置的 scheme://host:port */
    public static String getServerOrigin() {
        Uri server = Uri.parse(BaseUrl.readServerUrl());
        return server.getScheme() + "://" + server.getEncodedAuthority();
    }

    private static String ipListUrl(String site, String mac) {
        return BaseUrl.readServerUrl() + "funnet/aws/" + site + "?mac=" + Uri.encode(mac);
    }
}
