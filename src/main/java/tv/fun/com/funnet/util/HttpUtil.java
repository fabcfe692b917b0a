package tv.fun.com.funnet.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * JSON 请求：HTTP 200 时返回响应正文，否则抛出异常
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 5000;

    public static String requestJsonGet(String url) throws IOException {
        return request(url, null, CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    public static String requestJsonGet(String url, int connectTimeout, int readTimeout) throws IOException {
        return request(url, null, connectTimeout, readTimeout);
    }

    public static String requestJsonPost(String url, String body) throws IOException {
        return request(url, body, CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    public static String requestJsonPost(String url, String body, int connectTimeout, int readTimeout) throws IOException {
        return request(url, body, connectTimeout, readTimeout);
    }

    /**
     * 用备用地址请求 url 的内容
     */
    public static String requestJsonGetByBackupUrl(String url, String backupUrl, int connectTimeout, int readTimeout)
            throws IOException {
        Log.d(TAG, "backup of " + url + ": " + backupUrl);
        return request(backupUrl, null, connectTimeout, readTimeout);
    }

    public static String requestJsonPostByBackupUrl(String url, String backupUrl, int connectTimeout, int readTimeout,
                                                    String body) throws IOException {
        Log.d(TAG, "backup of " + url + ": " + backupUrl);
        return request(backupUrl, body, connectTimeout, readTimeout);
    }

    private static String request(String url, String body, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
