/*
 * Builds signed query strings. Parameters are URL-encoded as UTF-8, sorted ignoring case and
 * joined with &. A sign is then appended, made by md5Hex over that string plus the app secret. A
 * null or empty map yields only sign= followed by the hash of the secret alone.
 */
package com.ixvevio.pay.network;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class SignUtil
{
    /**
     * 生成字符串签名
     */
    public static String buildQuery(HashMap queryHash, String appSecret)
    {
        ArrayList<String> tmp = new ArrayList<String>();
        StringBuffer params = new StringBuffer();
        try {
            // 将基础参数设置到$params中
            // 这里并不包含secret的值，在最后将调用md5_hex
            // 为$params添加secret自动的生成sign参数并返回query字符串

            // 将参数与其值用=号串起来，再放到一个tmp数组里
            if (queryHash != null) {
                // Sorting runs on whole encoded key=value strings, so the = sign and any percent
                // escapes also take part in the order.
                for (Object obj : queryHash.entrySet()) {
                    Map.Entry entry = (Map.Entry) obj;
                    tmp.add(URLEncoder.encode((String) entry.getKey(),"UTF-8") + "=" + URLEncoder.encode((String) entry.getValue(),"UTF-8"));
                }

                // 忽略大小写排序
                Collections.sort(tmp, new IgnoreCaseComparator());

                // 将忽略大小写排序过后的tmp数组打散成字符串，用&符号连接字符串
                for(String argu:tmp) {
                    params.append(argu);
                    params.append("&");
                }
            }
            // 拼接key值进行md5加密，生成sign
            if (TextUtils.isEmpty(params.toString())) {
                // 如果参数为空，则不加&符号
                params.append("sign=" + md5Hex(params.toString(), appSecret));
            }else{
                // Drops the trailing & before hashing. For example, {b=2, A=1} sorts to A=1&b=2&,
                // md5Hex hashes A=1&b=2 with the secret appended, and the result is A=1&b=2&sign=
                // followed by 32 hex digits.
                params.append("sign=" + md5Hex(params.substring(0,params.length() - 1), appSecret));
            }
        }
        catch (Exception e){
            // Any failure is printed and the partly built string is returned, which may lack the
            // sign parameter.
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * 功能描述：将参数串与app_secret拼接后，MD5生成签名
     */
    public static String md5Hex(String param_query, String app_secret)
    {
        String prefix_query = param_query + app_secret;
        StringBuffer params = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(prefix_query.getBytes("UTF-8"));

            byte b[] = md.digest();

            int i;

            // Each byte becomes two lowercase hex digits. A negative byte such as -1 is shifted to
            // 255 and written as ff, so the 16 digest bytes give 32 characters.
            for (byte value : b) {
                i = value;
                if (i < 0)
                    i += 256;
                params.append(String.format("%02x", i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return params.toString();
    }
}
