package cn.braletor.ott.education.utils;

import android.content.Context;

/**
 * 本地保存（SharedPreferences）
 */
public class YkSPUtil {

    private static final String SP_FILE = "yk_sp";

    public static void put(Context context, String key, String value) {
        put(context, SP_FILE, key, value);
    }

    public static void put(Context context, String spFile, String key, String value) {
        context.getSharedPreferences(spFile, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, SP_FILE, key);
    }

    public static String getString(Context context, String spFile, String key) {
        return context.getSharedPreferences(spFile, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
