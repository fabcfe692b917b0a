/*
 * Gathers device identifiers and build facts from Android settings, system properties, sysfs
 * files, network interfaces and manifest metadata, and hashes them into hex strings. getDeviceMac
 * picks a MAC source by API level and falls back to a fixed default. getAnonymousId hashes that
 * MAC with the Android ID and an app key through SHA-1. getPlatformId falls back from a system
 * property to manifest metadata and then to a channel-based code. Most readers catch their own
 * exceptions and return an empty, null or default value instead of throwing.
 */
package com.fenrerex.deviceapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class DeviceUtils2 {

    private static final String BUILD_PROP_PATH = "/system/build.prop";
    private static final String BUILD_INFO_PATH = "/system/vendor/app/build_info";
    /**
     * Cache for getChannel; an empty or null value counts as not read yet, so a missing channel is
     * looked up again on every call.
     */
    private static String channel = "";

    /**
     * 读全局环境变量
     *
     * @param settingKey  key
     * @param defaultvale 默认值
     * @return 读取失败时返回 -1
     */
    public static int getGlobalSettingInt(Context context, String settingKey, int defaultvale) {
        // -1 is returned when the read throws, and also when the key is unset and defaultvale is
        // -1, so a caller passing -1 cannot tell the two cases apart.
        int value;
        try {
            value = Settings.Global.getInt(context.getContentResolver(), settingKey, defaultvale);
        } catch (Exception e) {
            e.printStackTrace();
            value = -1;
        }
        return value;
    }

    /**
     * 根据wlan0中获取mac地址，取不到时读取eth0
     */
    public static String readWlanMacAddress() {
        Process proc;
        String mac = "";
        try {
            // Runs cat in a child process and takes the first line it prints, trimmed, as the
            // wlan0 address, keeping its original letter case.
            proc = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStream ins = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(ins);
            LineNumberReader ret = new LineNumberReader(isr);
            String str = "";
            while (str != null) {
                str = ret.readLine();
                if (str != null) {
                    mac = str.trim();
                    break;
                }
            }
            ret.close();
            isr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to eth0 when wlan0 gave nothing. The text is upper-cased and cut to 17
        // characters, which is six two-digit hex bytes joined by five colons; the cut also drops a
        // trailing newline. A shorter file makes substring throw, and the empty mac is returned
        // instead.
        if (TextUtils.isEmpty(mac)) {
            try {
                FileReader fstream = new FileReader("/sys/class/net/eth0/address");
                String result = readAll(fstream);
                fstream.close();
                return result.toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    /**
     * 获取渠道
     */
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        try {
            PackageManager localPackageManager = context.getPackageManager();
            ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (localApplicationInfo != null && localApplicationInfo.metaData != null) {
                channel = localApplicationInfo.metaData.getString("channel");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Anonymous DeviceId
     */
    public static String getAnonymousId(Context context, String appKey) {
        String anonymousId = "";
        String deviceId = getDeviceMac(context);
        // getDeviceMac never returns null or empty, so this branch always runs. The hash input is
        // the MAC, the Android ID and the app key joined with no separator.
        if (deviceId != null && deviceId.length() > 0) {
            String input = deviceId + Settings.Secure.getString(context.getContentResolver(), "android_id") + appKey;
            anonymousId = sha1String(input);
            Log.d("getSHA1", "anonymousId " + anonymousId);
        }
        return anonymousId;
    }

    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] cs = new char[4096];
        // read returns -1 at end of stream, which ends the loop.
        for (int cnt; (cnt = rd.read(cs)) >= 0; ) {
            sb.append(cs, 0, cnt);
        }
        return sb.toString();
    }

    private static String sha1String(String input) {
        if (input == null || input.length() == 0) {
            return "";
        }
        byte[] inputBytes = input.getBytes();
        return sha1Hex(inputBytes);
    }

    /**
     * Returns an empty string for null input or when MD5 is unavailable; otherwise the result is
     * 32 lowercase hex digits.
     */
    public static String md5Hex(byte[] input) {
        if (input == null) {
            return "";
        }
        String encodeResult = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(input);
            byte[] cipherBytes = md.digest();
            encodeResult = toHexString(cipherBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeResult;
    }

    public static String getBuildInfo() {
        String info = "";
        try {
            FileInputStream fis = new FileInputStream(BUILD_INFO_PATH);
            Properties p = new Properties();
            p.load(fis);
            fis.close();
            // Both keys must be present, and the result then ends with a space; e.g. appVersion
            // 2.0 and appVersionExt beta give "2.0 beta ".
            String appVersion = p.getProperty("appVersion");
            String appVersionExt = p.getProperty("appVersionExt");
            if (appVersion != null && appVersionExt != null) {
                info = appVersion + " " + appVersionExt + " ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;

    }

    /**
     * read MacAddress
     */
    public static String getDeviceMac(Context context) {
        String eMMC = null;
        // Below M the MAC comes from WifiManager, from M up to but not including N it comes from
        // sysfs, and from N on it comes from the network interfaces. These branches cover every
        // level, so eMMC is empty or null only when the chosen source fails.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            eMMC = getWifiManagerMac(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            eMMC = readWlanMacAddress();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            eMMC = getWifiMacFromInterfaces(context);
        }
        if (TextUtils.isEmpty(eMMC)) {
            // This default applies whenever no source gave a value, so callers always get a
            // non-empty MAC string.
            eMMC = "02:00:00:00:00:00";
        }
        return eMMC;
    }

    public static String getSystemProperty(String propName) {
        String property = "";
        try {
            // SystemProperties is reached by reflection because it is hidden API. get is static,
            // so the receiver passed to invoke is ignored, and any failure leaves the empty
            // string.
            Class spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class);
            property = (String) method.invoke(spClz, propName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return property;
    }

    private static boolean isXiaomiDevice() {
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            if ("xiaomi".equalsIgnoreCase(brand)
            ) {
                return true;
            }
        }
        String provider = getSystemProperty("ro.product.sw.provider");
        if (!TextUtils.isEmpty(provider)) {
            if ("xiaomi".equalsIgnoreCase(provider)
            ) {
                return true;
            }
        }
        return false;
    }

    private static boolean isMiuiRom() {

        String miuiROM = getSystemProperty("ro.platform.mitv.miuirom");
        if (TextUtils.isEmpty(miuiROM)) {
            return true; //没有这个属性时视为miui rom
        }
        return miuiROM.equalsIgnoreCase("true");
    }

    public static boolean isXiaomiMiuiTv() {
        return isXiaomiDevice() && isMiuiRom();
    }

    /**
     * 获取物理mac
     */
    private static String getWifiMacFromInterfaces(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only wlan0 is examined; if no interface has that name, the loop ends and null is
                // returned.
                if (!intf.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // A null hardware address ends the search at once with null, which getDeviceMac
                // replaces with its default.
                if (mac == null) {
                    return null;
                }
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // Each byte is written as two uppercase digits and a colon, e.g. 0x0A becomes
                    // "0A:", and the trailing colon is removed below.
                    buf.append(String.format("%02X:", aMac));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    public static String toHexString(byte[] data) {
        StringBuilder temp = new StringBuilder();
        for (byte aData : data) {
            // Masking with 0xFF maps the byte to 0..255, so negative bytes still print as two
            // digits; e.g. -1 gives "ff".
            temp.append(String.format("%02x", 0xFF & aData));
        }
        return temp.toString();
    }

    /**
     * Works like md5Hex but uses SHA-1, giving 40 lowercase hex digits.
     */
    public static String sha1Hex(byte[] input) {
        if (input == null) {
            return "";
        }
        String encodeResult = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.reset();
            md.update(input);
            byte[] cipherBytes = md.digest();
            encodeResult = toHexString(cipherBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeResult;
    }

    /**
     * 通过WifiManager获取mac，需要ACCESS_WIFI_STATE权限
     */
    private static String getWifiManagerMac(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED; without the permission the method returns "" and
        // never calls WifiManager.
        int result = context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE");
        if (result == 0) {
            try {
                WifiManager wifimgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifimgr.getConnectionInfo();
                return info.getMacAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getPlatformId(Context context) {
        // Lookup order is the system property, then device_ptf manifest metadata, then a code
        // chosen by channel; the first non-empty value wins.
        String pf = DeviceUtils2.getSystemProperty("ro.platform.mitv.platformid");
        if (TextUtils.isEmpty(pf)) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    Object obj = info.metaData.get("device_ptf");
                    // The metadata value may be stored as a number, so any object is turned into
                    // its string form.
                    pf = obj == null ? "" : obj + "";
                }
                if (!TextUtils.isEmpty(pf)) {
                    return pf;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Channel matching ignores case, and an unknown or missing channel falls through to
            // the last code.
            if ("tcl".equalsIgnoreCase(getChannel(context))) {
                pf = "11001";
            } else if ("dalsaria".equalsIgnoreCase(getChannel(context))) {
                pf = "11003";
            } else if ("cibn".equalsIgnoreCase(getChannel(context))) {
                pf = "11004";
            } else {
                pf = "11002";
            }
        }
        return pf;
    }


}
