package app.device;

import android.util.Log;

import com.dalnotra.utils.MD5Util;

/**
 * 请求签名：MD5 小写十六进制
 */
public class HashUtils {

    public static String hash(String input) {
        try {
            return MD5Util.md5(input);
        } catch (Exception e) {
            Log.e("HashUtils", "hash failed", e);
            return null;
        }
    }
}
