package cn.braletor.terminalsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.braletor.terminalsdk.base.CibnBase;

/**
 * SDK的本地配置，存于 CibnBase.mContext 的 SharedPreferences；未初始化时读默认值、不写入
 */
public class SharePrefUtils {

    private static final String PREF_NAME = "cibn_sdk";

    private static SharedPreferences getPreferences() {
        Context context = CibnBase.mContext;
        if (context == null) {
            Lg.e("SharePrefUtils", "CibnBase is not initialized");
            return null;
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        SharedPreferences preferences = getPreferences();
        return preferences != null ? preferences.getString(key, defValue) : defValue;
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences preferences = getPreferences();
        return preferences != null ? preferences.getInt(key, defValue) : defValue;
    }

    public static void saveString(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public static void saveInt(String key, int value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putInt(key, value).apply();
        }
    }
}
