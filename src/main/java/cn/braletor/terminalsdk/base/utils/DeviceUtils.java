package cn.braletor.terminalsdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.braletor.terminalsdk.base.config.SystemConfig;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备认证用到的设备和应用信息
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * @return 有线MAC，没有有线网卡时为空串
     */
    public static String getLanMac() {
        return readMac("/sys/class/net/eth0/address");
    }

    /**
     * @return 无线MAC，取不到时为空串
     */
    public static String getWlanMac(Context context) {
        String mac = readMac("/sys/class/net/wlan0/address");
        if (mac.isEmpty()) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            if (info != null && info.getMacAddress() != null) {
                mac = info.getMacAddress().toUpperCase();
            }
        }
        return mac;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 取屏幕宽高，存入 SystemConfig
     *
     * @return 分辨率，如 1920*1080
     */
    public static String initScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SystemConfig.ScreenWidth = metrics.widthPixels;
        SystemConfig.ScreenHeight = metrics.heightPixels;
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? String.valueOf(info.versionCode) : "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Lg.e(TAG, "getPackageInfo failed: " + e);
            return null;
        }
    }

    private static String readMac(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim().toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }
}
