package app.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 不能写系统设置时（或调试时）账户信息的本地存储
 */
public class SettingsStore {

    public static final String KEY_ACCOUNT_NAMES = "obrilor_account_names";
    public static final String KEY_CURRENT_ACCOUNT = "obrilor_current_account";
    public static final String KEY_MAC_USER = "obrilor_mac_user";

    private static final String PREFS_NAME = "obrilor_sdk_settings";

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
