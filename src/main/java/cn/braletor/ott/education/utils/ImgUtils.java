package cn.braletor.ott.education.utils;

import android.text.TextUtils;

/**
 * 海报地址加上推荐位尺寸档位
 */
public class ImgUtils {

    /**
     * @param size 尺寸档位（6~13，对应首页各类推荐位）
     */
    public static String getAsImgUrl(String url, int size) {
        if (TextUtils.isEmpty(url))
            return url;
        return url + (url.contains("?") ? "&" : "?") + "size=" + size;
    }
}
