/*
 * Encrypts text with DES under a password-derived key and returns uppercase hex, and reverses
 * that. Ciphertext and hex travel through the private bytesToHex and hexToBytes helpers. Strings
 * are converted with the platform default charset on both sides, so a round trip relies on the
 * same default charset.
 */
package cn.braletor.terminalsdk.base.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密解密工具类
 */
public class Crypt {

    /**
     * DES加密，结果为大写十六进制字符串
     *
     * @param plainText
     *            待加密文本
     * @param passwd
     *            加解密密码
     */
    public final static String encrypt(String plainText, String passwd)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] data = plainText.getBytes();
        // DESKeySpec uses the first 8 bytes of this array and throws InvalidKeyException if there
        // are fewer than 8.
        byte[] key = passwd.getBytes();

        SecureRandom secureRandom = new SecureRandom();
        DESKeySpec desKeySpec = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        // "DES" alone takes the provider's default mode and padding, so decrypt must resolve to
        // the same transformation.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, secureRandom);
        byte[] encryptData = cipher.doFinal(data);

        return bytesToHex(encryptData);
    }

    /**
     * The first argument must be hex text as produced by encrypt. Odd length fails in hexToBytes,
     * and wrong keys or corrupted data typically surface as BadPaddingException.
     */
    public static String decrypt(String plainText, String passwd)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] data = hexToBytes(plainText.getBytes());
        byte[] key = passwd.getBytes();

        SecureRandom secureRandom = new SecureRandom();
        DESKeySpec desKeySpec = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, secureRandom);
        byte[] encryptData = cipher.doFinal(data);

        return new String(encryptData);
    }

    /**
     * 十六进制文本转字节数组
     */
    private static byte[] hexToBytes(byte[] b) {
        if (b.length % 2 != 0)
            throw new IllegalArgumentException("长度不是偶数");
        byte[] b2 = new byte[b.length / 2];
        // Each pair of characters is parsed base 16 and narrowed to a byte, so "FF" gives 255 and
        // is stored as -1. Upper and lower case both parse, and a non-hex pair throws
        // NumberFormatException.
        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2);
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }

    /** 字节数组转大写十六进制字符串 */
    private static String bytesToHex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF makes the byte unsigned: byte -1 becomes 255 and then "ff". Byte
            // 10 gives "a", which is padded to "0a". Two characters per byte keep the output
            // even-length for hexToBytes, and an empty array gives "".
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }

        return des.toUpperCase();
    }
}
