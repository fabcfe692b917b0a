package cn.braletor.ott.education.utils;

import cn.braletor.terminalsdk.base.utils.Lg;

/**
 * 日志
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Lg.e(tag, msg);
    }
}
