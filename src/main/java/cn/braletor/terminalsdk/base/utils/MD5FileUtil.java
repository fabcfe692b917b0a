package cn.braletor.terminalsdk.base.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5FileUtil {
	static MessageDigest messageDigest;
	static {
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取文件的MD5
	 */
	public static String getMD5(File soFile) {
		// Returns lowercase 32-digit hex, or "" for a null file, a missing file or a read error.
		RandomAccessFile in = null;
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			if (soFile == null)
				return "";
			if (!soFile.exists())
				return "";
			in = new RandomAccessFile(soFile, "r");
			// Each call allocates a 10 MB buffer, which is 1024 * 1024 * 10 = 10,485,760 bytes.
			byte buffer[] = new byte[1024 * 1024 * 10];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			BigInteger bigInt = new BigInteger(1, digest.digest());
			String md5 = bigInt.toString(16);
			// BigInteger drops leading zero digits, so the result is left-padded back to 32 hex
			// digits.
			while (md5.length() < 32) {
				md5 = "0" + md5;
			}
			return md5;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return "";
	}

	/**
	 * Uppercase hex with two characters per byte. The & 0xf after >>> 4 keeps only the high nibble
	 * of a sign-extended negative byte, so (byte) 0xAB gives "AB".
	 */
	public static String byteArrayToHex(byte[] byteArray) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
		char[] resultCharArray = new char[byteArray.length * 2];
		int index = 0;
		for (byte b : byteArray) {
			resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
			resultCharArray[index++] = hexDigits[b & 0xf];
		}
		return new String(resultCharArray);
	}

	/**
	 * String转MD5 android自带算法
	 */
	public static String getMD5(String key) {
		// Returns lowercase hex, or null if MD5 or UTF-8 is unavailable. A null key throws.
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					key.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// toHexString gives one digit below 0x10, so a zero is added first. For example, 0x0A
			// becomes "0a", not "a".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
}
