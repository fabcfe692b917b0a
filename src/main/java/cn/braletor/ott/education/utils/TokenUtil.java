package cn.braletor.ott.education.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 登录 token（header.payload.signature，payload 为 Base64URL 编码的 JSON）
 */
public class TokenUtil {

    /**
     * @return token 中的会员码 memberCode，无法解析时为空串
     */
    public static String dealToken(String token) {
        if (TextUtils.isEmpty(token))
            return "";
        String[] parts = token.split("\\.");
        if (parts.length < 2)
            return "";
        try {
            String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8");
            JsonObject json = new JsonParser().parse(payload).getAsJsonObject();
            JsonElement memberCode = json.get("memberCode");
            return memberCode == null || memberCode.isJsonNull() ? "" : memberCode.getAsString();
        } catch (Exception e) {
            LogUtil.e("TokenUtil", "dealToken: " + e.toString());
            return "";
        }
    }
}
