package tv.fun.com.funnet.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * P2P 消息的 AES 加解密：AES/ECB/PKCS5Padding，密钥为 MD5(key)，密文为 Base64（无换行）
 */
public class AESUtils {

    private static final String TAG = "AESUtils";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode_2(StringBuffer content, String key) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.toString().getBytes(UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "encode failed", e);
            return null;
        }
    }

    public static String decrypt(StringBuffer content, String key) {
        try {
            byte[] bytes = Base64.decode(content.toString(), Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "decrypt failed", e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] secret = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(secret, "AES"));
        return cipher;
    }
}
