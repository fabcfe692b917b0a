package app.device;

import android.content.ContentValues;
import android.content.Context;

import com.obrilor.statistic.StatisticService;

/**
 * SDK 行为统计：经 StatisticService 入库，攒够 BATCH 条且有网络时上报统计服务器（服务 funsdk，功能为事件名）
 */
public class Analytics {

    private static final String SERVICE = "funsdk";
    private static final int BATCH = 3;

    public static void reportLoginStart(Context context, String account, int type) {
        report(context, "login_start", account, type, null);
    }

    public static void reportLoginSuccess(Context context, String account, int type) {
        report(context, "login_success", account, type, null);
    }

    public static void reportLoginFailure(Context context, String account, int type, int code) {
        report(context, "login_failure", account, type, code);
    }

    /** 登录页上的登录 */
    public static void trackLoginStart(Context context, String account, int type) {
        report(context, "page_login_start", account, type, null);
    }

    public static void trackLoginSuccess(Context context, String account, int type) {
        report(context, "page_login_success", account, type, null);
    }

    public static void trackLoginFailure(Context context, String account, int type, int code) {
        report(context, "page_login_failure", account, type, code);
    }

    public static void reportPageOpen(Context context, String account) {
        report(context, "pay_page_open", account, 0, null);
    }

    /** @param channel 1 微信，2 支付宝 */
    public static void reportPayOrder(Context context, String account, int channel) {
        report(context, "pay_order", account, channel, null);
    }

    public static void reportPaySuccess(Context context, String account, int channel) {
        report(context, "pay_success", account, channel, null);
    }

    public static void reportPayFailure(Context context, String account, int channel) {
        report(context, "pay_failure", account, channel, null);
    }

    public static void reportPayFailure(Context context, String account, int channel, int code) {
        report(context, "pay_failure", account, channel, code);
    }

    public static void reportRegisterPageShown(Context context) {
        report(context, "register_page", null, 0, null);
    }

    public static void reportRegisterSuccess(Context context, String phone) {
        report(context, "register_success", phone, 0, null);
    }

    public static void reportRegisterFailure(Context context, String phone, int code) {
        report(context, "register_failure", phone, 0, code);
    }

    public static void reportFindPwdPageShown(Context context) {
        report(context, "find_pwd_page", null, 0, null);
    }

    public static void reportResetPasswordSuccess(Context context, String phone) {
        report(context, "reset_password_success", phone, 0, null);
    }

    public static void reportResetPasswordFailure(Context context, String phone, int code) {
        report(context, "reset_password_failure", phone, 0, code);
    }

    private static void report(Context context, String func, String account, int type, Integer code) {
        if (context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("pkg", context.getPackageName());
        values.put("account", account == null ? "" : account);
        values.put("type", type);
        if (code != null) {
            values.put("code", code);
        }
        StatisticService.report(context.getApplicationContext(), SERVICE, func, values, BATCH);
    }
}
