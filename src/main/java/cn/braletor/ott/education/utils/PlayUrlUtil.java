package cn.braletor.ott.education.utils;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;

import okhttp3.HttpUrl;

/**
 * 播放地址：完整地址原样使用，相对地址挂到点播服务地址下
 */
public class PlayUrlUtil {

    public static String getPlayUrl(String movieUrl) {
        if (TextUtils.isEmpty(movieUrl) || HttpUrl.parse(movieUrl) != null)
            return movieUrl;
        HttpUrl base = HttpUrl.parse(AppConstant.VOD_BASE_URL);
        if (base == null)
            return movieUrl;
        HttpUrl url = base.resolve(movieUrl);
        return url == null ? movieUrl : url.toString();
    }
}
