package app.device;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 与服务器约定的加解密：以密钥生成的字节流对可见 ASCII 字符（0x21-0x7E）做 Beaufort 变换（c' = k - c mod 94），
 * 其余字符不变。该变换互逆，加密与解密是同一运算，请求的 sign、响应正文与本地存储都用它。
 * 密钥为服务器下发的 appKey，为空时用 SDK 内置密钥。
 */
public class CipherUtils {

    private static final String DEFAULT_KEY = "obrilor.sdk.account";
    private static final char FIRST = '!';
    private static final int RANGE = '~' - '!' + 1;

    public static String encrypt(String input, String key) {
        return transform(input, key);
    }

    public static String decrypt(String input, String key) {
        return transform(input, key);
    }

    private static String transform(String input, String key) {
        if (input == null) {
            return null;
        }
        byte[] stream = keyStream(key == null || key.isEmpty() ? DEFAULT_KEY : key, input.length());
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c >= FIRST && c < FIRST + RANGE) {
                int k = (stream[i] & 0xff) % RANGE;
                chars[i] = (char) (FIRST + Math.floorMod(k - (c - FIRST), RANGE));
            }
        }
        return new String(chars);
    }

    /** SHA-256(key:block) 依次拼接，直到 length 字节 */
    private static byte[] keyStream(String key, int length) {
        byte[] stream = new byte[length];
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (int block = 0, filled = 0; filled < length; block++) {
                byte[] bytes = digest.digest((key + ":" + block).getBytes(Charset.forName("UTF-8")));
                int count = Math.min(bytes.length, length - filled);
                System.arraycopy(bytes, 0, stream, filled, count);
                filled += count;
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return stream;
    }

    public static String formatMacAddress(byte[] address) {
        StringBuilder mac = new StringBuilder();
        for (byte b : address) {
            if (mac.length() > 0) {
                mac.append(':');
            }
            mac.append(String.format("%02x", b));
        }
        return mac.toString();
    }
}
