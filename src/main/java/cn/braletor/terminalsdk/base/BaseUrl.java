package cn.braletor.terminalsdk.base;

import android.content.Context;
import android.text.TextUtils;

import cn.braletor.terminalsdk.base.utils.Lg;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务地址：取应用的服务器设置（assets/server.properties 的 server.url，系统属性 server.url 优先），
 * uterm 服务在其下的 uterm/
 */
public class BaseUrl {

    private static final String TAG = "BaseUrl";

    public static String utermUrl = utermUrl();

    /** the setting of assets/server.properties, read once (the file doesn't change while the app runs) */
    private static volatile String assetUrl;

    private static String utermUrl() {
        String url = readServerUrl();
        if (TextUtils.isEmpty(url)) {
            Lg.e(TAG, "server.url is not set");
            return null;
        }
        return (url.endsWith("/") ? url : url + "/") + "uterm/";
    }

    public static String readServerUrl() {
        String url = System.getProperty("server.url");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        if (assetUrl != null) {
            return assetUrl;
        }
        Context context = CibnBase.mContext != null ? CibnBase.mContext : currentApplication();
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open("server.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            assetUrl = properties.getProperty("server.url");
            return assetUrl;
        } catch (Exception e) {
            Lg.e(TAG, "read server.properties failed: " + e);
            return null;
        }
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
