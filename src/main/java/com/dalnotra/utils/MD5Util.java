/*
 * Computes MD5 digests of strings and files and renders them as lowercase hexadecimal, 32
 * characters for the 16-byte digest. The md5 overloads and getFileMD5 share toHexString for that
 * rendering. string2MD5 formats its own output and turns characters into bytes by truncation
 * rather than through a charset. getFileMD5 returns null instead of throwing for a non-file path
 * or any read or digest error.
 */
package com.dalnotra.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class MD5Util
{
  static char hexDigits[] = 
  { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

  public static String md5(String data)
    throws Exception
  {
    return md5(data, "UTF-8");
  }

  public static String md5(String data, String charsetName)
    throws Exception
  {
    byte[] bytes = data.getBytes(charsetName);
    MessageDigest md = MessageDigest.getInstance("MD5");
    md.update(bytes);
    return toHexString(md.digest());
  }

  public static String getFileMD5(File file)
  {
    if (!file.isFile()) {
      return null;
    }

    byte[] buffer = new byte[1024];
    FileInputStream in = null;
    MessageDigest digest=null;
    int len=0;
    try {
      digest = MessageDigest.getInstance("MD5");
      in = new FileInputStream(file);
      while ((len = in.read(buffer, 0, 1024))!=-1) {
        digest.update(buffer, 0, len);
      }
    } catch (Exception e) {
      return null;
    } finally {
      if (in != null)
        try {
			in.close();
		} catch (IOException e) {
		}
    }
    return toHexString(digest.digest());
  }
  
  private static String toHexString(byte[] digest) {
    int len = digest.length;

    char[] buf = new char[2 * len];

    int k = 0;
    for (int i = 0; i < len; ++i) {
      byte byte0 = digest[i];
      // byte0 is sign-extended to int before the unsigned shift, so the mask keeps only the high
      // nibble; e.g. byte 0xA7 (-89) gives index 10 and then 7, written as "a7".
      buf[(k++)] = hexDigits[(byte0 >>> 4 & 0xF)];
      buf[(k++)] = hexDigits[(byte0 & 0xF)];
    }
    return new String(buf);
  }

  public static String string2MD5(String inStr){  
        MessageDigest md5 = null;  
        try{  
            md5 = MessageDigest.getInstance("MD5");  
        }catch (Exception e){  
            e.printStackTrace();  
            return "";  
        }  
        char[] charArray = inStr.toCharArray();  
        byte[] byteArray = new byte[charArray.length];  
  
        for (int i = 0; i < charArray.length; i++)  
            byteArray[i] = (byte) charArray[i];  
        byte[] md5Bytes = md5.digest(byteArray);  
        StringBuffer hexValue = new StringBuffer();  
        for (int i = 0; i < md5Bytes.length; i++){  
            int val = ((int) md5Bytes[i]) & 0xff;  
            // Integer.toHexString drops leading zeros, so values 0..15 get a padding "0" to keep
            // two digits per byte, e.g. 0x05 becomes "05".
            if (val < 16)  
                hexValue.append("0");  
            hexValue.append(Integer.toHexString(val));  
        }  
        return hexValue.toString();  
    }  
  
  
  public static void main(String[] args)
    throws Exception
  {
	  System.out.println(md5("admin"));
	  System.out.println(System.currentTimeMillis());
	  System.out.println(System.currentTimeMillis());
  }
}
