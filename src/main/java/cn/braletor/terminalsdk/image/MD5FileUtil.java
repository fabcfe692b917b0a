/*
 * Computes MD5 digests of files or text and renders them as hex strings: lowercase from the two
 * getMD5 methods, uppercase from the other two. ImageFetchTask names cache files with
 * getMD5(String) of the url, so changing that format stops existing cache files from being found.
 */
package cn.braletor.terminalsdk.image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5FileUtil {

    /**
     * Built once when the class loads, and stays null if the MD5 algorithm is unavailable.
     */
    static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算文件的MD5
     */
    public static String getMD5(File file) {
        // Returns an empty string for a null or missing file, and also when reading fails, since
        // value stays "" unless the digest completes.
        if (file == null) {
            return "";
        }
        if (!file.exists()) {
            return "";
        }
        String value = "";

        RandomAccessFile in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new RandomAccessFile(file, "r");
            // Reads in 10 MB chunks (10,485,760 bytes), allocated anew on each call.
            byte[] tempArray = new byte[1024 * 1024 * 10];
            int len = -1;
            while ((len = in.read(tempArray)) != -1) {
                digest.update(tempArray, 0, len);
            }
            // Signum 1 keeps the number non-negative. toString(16) drops leading zeros, so the
            // loop pads back to 32 lowercase digits: a digest starting with byte 0x0a gives 31
            // digits and gains one "0".
            BigInteger bi = new BigInteger(1, digest.digest());
            value = bi.toString(16);
            while (value.length() < 32) {
                value = "0" + value;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return value;
    }

    public static String byteArrayToHex(byte[] byteArray) {
        // 首先初始化一个字符数组，用来存放每个16进制字符
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
        char[] resultCharArray = new char[byteArray.length * 2];
        // 遍历字节数组，通过位运算（位运算效率高），转换成字符放到字符数组中去
        int index = 0;
        for (byte b : byteArray) {
            // b is sign-extended to int, and >>> binds tighter than &, so the mask keeps the high
            // nibble. For example, b = -1 gives 0xFFFFFFFF >>> 4 & 0xf = 15, which is 'F'.
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }

        // 字符数组组合成字符串返回
        return new String(resultCharArray);
    }

    public static String getMD5(String content) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // A null content throws NullPointerException, which is not caught here.
            byte[] digest = md5.digest(content.getBytes("UTF-8"));
            StringBuilder hexString = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking maps the signed byte to 0..255, and values below 16 get a leading "0" (5
                // becomes "05"), so the result is always 32 lowercase characters.
                int i = (b & 255);
                if (i < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(i));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encodeBy16MD5(String str) {
        if (str != null) {
            try {
                MessageDigest md = null;
                md = MessageDigest.getInstance("MD5");
                // Encodes with the platform default charset rather than UTF-8.
                byte[] results = md.digest(str.getBytes());
                StringBuilder resultStringBuilder = new StringBuilder();
                String temp = "";
                if (results != null && results.length > 0) {
                    for (int i = 0; i < results.length; i++) {
                        temp = Integer.toHexString(0xff & results[i]);
                        if (temp.length() < 2) {
                            resultStringBuilder.append(0).append(temp);
                        } else {
                            resultStringBuilder.append(temp);
                        }
                    }
                    temp = resultStringBuilder.toString();
                } else {
                    temp = "";
                }
                // The result is 32 uppercase hex characters, and a null input or any exception
                // gives null.
                return temp.toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
