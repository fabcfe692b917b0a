package app.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import tv.fun.com.funnet.util.HttpUtil;

/**
 * SDK 的 HTTP 请求：失败时返回 null
 */
public class HttpClient {

    private static final String TAG = "HttpClient";

    public static String post(String url, String jsonBody) {
        try {
            return HttpUtil.requestJsonPost(url, jsonBody);
        } catch (Exception e) {
            Log.e(TAG, "post failed: " + url, e);
            return null;
        }
    }

    public static String get(String url) {
        try {
            return HttpUtil.requestJsonGet(url);
        } catch (Exception e) {
            Log.e(TAG, "get failed: " + url, e);
            return null;
        }
    }

    public static Bitmap downloadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + url, e);
            return null;
        }
    }
}
