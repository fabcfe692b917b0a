/*
 * Static helpers for device identity, installed-package checks, raw-resource access and input
 * validation. getLocalMacAddress builds one identifier and caches it in macAddress. It first reads
 * the eth0 address from sysfs, then falls back to getDeviceId2, which tries IMEI, SIM serial, a
 * validated wlan0 MAC and finally a UUID kept in SettingsStore. getMacAddress only returns that
 * cache, so it yields an empty string until getLocalMacAddress has run, and checkTvApp likewise
 * keeps a one-time package probe in two static flags.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.obrilor.sdk.account.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils2 {
    /**
     * Set after the first checkTvApp call so the package lookup runs only once per process;
     * isTvApp holds the answer from that lookup.
     */
    private static boolean hasCheckedTv = false;
    private static boolean isTvApp = false;


    /**
     * Cache shared by getMacAddress and getLocalMacAddress; empty means not yet resolved, and once
     * set, even to "unknown", it is never recomputed.
     */
    private static String macAddress = "";

    /**
     * Returns the trimmed contents of the eth0 address file, or an empty string when the file
     * can't be opened or read, which tells getLocalMacAddress to try the next source.
     */
    private static String readMacFromSysfs() {
        BufferedReader reader = null;
        StringBuilder mac = new StringBuilder(12);
        try {
            reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
            char[] buf = new char[24];
            int len;
            // Appends every chunk until read reports end of stream, so content longer than the
            // 24-char buffer is still kept whole.
            while ((len = reader.read(buf)) > 0) {
                mac.append(buf, 0, len);
            }
        } catch (Exception e) {
            android.util.Log.e("Utils", "Couldn't read mac address", e);
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // trim drops surrounding whitespace such as a trailing newline, so the cached value holds
        // only the address text.
        return mac.toString().trim();
    }


    /**
     * Copies the raw iconfont resource into the app's files directory; returns true only when a
     * fresh copy completes, and false when the directory can't be created, the file already
     * exists, or the copy throws.
     */
    public static boolean copyIconFont(Context context) {
        File filesDir = context.getFilesDir();
        if (!filesDir.exists()) {
            if (!filesDir.mkdirs()) {
                android.util.Log.i("Utils", "filesDir.mkdirs() failed.");
                return false;
            }
        }

        File iconFontFile = new File(filesDir,
                "iconfont.ttf");
        // An existing file is left as is and the method falls through to return false.
        if (!iconFontFile.exists()) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = context.getResources().openRawResource(R.raw.iconfont);
                out = new FileOutputStream(iconFontFile);

                int count;
                byte[] buffer = new byte[8192];
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                // Reached only after the whole stream has been written; the finally block still
                // closes both streams before the value is returned.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

    /**
     * A null or empty name is false and NameNotFoundException is false; any other exception is
     * logged and the package still counts as installed.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }

        try {
            context.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Returns true at the first installed name; a null or empty array gives false, and null
     * entries are rejected inside isPackageInstalled.
     */
    public static boolean isAnyPackageInstalled(Context context, String[] packageNames) {
        if (packageNames != null && packageNames.length > 0) {
            for (String packageName : packageNames) {
                if (isPackageInstalled(context, packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        // Only the length is checked, so any 11-character string passes and "12345" fails.
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11;
    }

    /**
     * Returns the cache without resolving it; getLocalMacAddress must run first to fill it.
     */
    public static String getMacAddress() {
        android.util.Log.i("Utils", "Utils" + ", mac = " + macAddress);
        return macAddress;
    }

    // Falls back from IMEI to SIM serial, wifi MAC and finally a stored UUID.
    private static String getDeviceId2(Context context) {
        // The builder gets a source prefix and then the value, e.g. "imei" plus the id or "wifi"
        // plus the formatted MAC, so the result shows which source produced it.
        StringBuilder sb = new StringBuilder();

        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(context.TELEPHONY_SERVICE);
            // Any exception here, such as a SecurityException without phone permission, is caught
            // so the next source is still tried.
            String id = tm.getDeviceId();
            if (!TextUtils.isEmpty(id)) {
                sb.append("imei");
                sb.append(id);
                android.util.Log.i("Utils", "getDeviceId " + "IMEI: " + sb.toString());
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(context.TELEPHONY_SERVICE);
            String id = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(id)) {
                sb.append("sn");
                sb.append(id);
                android.util.Log.i("Utils", "getDeviceId " + "sn: " + sb.toString());
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            if (networkInterface != null) {
                final byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress != null) {
                    String wifiMac = CipherUtils.formatMacAddress(hardwareAddress);
                    // Addresses that fail isValidMacAddress, such as the all-zero form, fall
                    // through to the stored UUID.
                    if (isValidMacAddress(wifiMac)) {
                        sb.append("wifi");
                        sb.append(wifiMac);
                        android.util.Log.i("Utils", "getDeviceId " + "wifiMac: " + sb.toString());
                        return sb.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String id = getOrCreateUuid(context);
            if (!TextUtils.isEmpty(id)) {
                sb.append("id");
                sb.append(id);
                android.util.Log.i("Utils", "getDeviceId " + "uuid: " + sb.toString());
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only if every source is empty or throws; getLocalMacAddress caches this string
        // as well.
        return "unknown";
    }

    /**
     * Reads the payagreement raw resource line by line and joins the lines with no separator; on
     * an exception it returns whatever was read before it.
     */
    public static String readPayAgreement(Context context, String payAgreement) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            InputStream is = context.getResources().openRawResource(R.raw.payagreement);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(isr);

            String readString = null;

            while ((readString = bufferedReader.readLine()) != null) {
                stringBuffer.append(readString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    public static boolean isValidPasswordLength(String password) {
        // Minimum of six characters and no upper bound: "abcdef" passes and "abc12" fails.
        return !TextUtils.isEmpty(password) && password.length() >= 6;
    }

    /**
     * Returns the value stored under "uuid", creating and saving a random UUID on first use so
     * that later calls return the same one.
     */
    private static String getOrCreateUuid(Context context) {
        String id = SettingsStore.getString(context, "uuid", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SettingsStore.putString(context, "uuid", id);
        }
        return id;
    }

    public static boolean isBelowMarshmallow() {
        // VERSION_CODES.M is API 23, so this is true on API 22 and below.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Accepts three layouts: six hex pairs joined by '-', six joined by ':', or 12 bare hex
     * digits, and each layout rejects its all-zero, all-ff and 02-00-00-00-00-00 forms. Example:
     * "AA:BB:CC:DD:EE:01" fails the first pattern, matches the second and passes; mixed separators
     * match none and return false.
     */
    public static boolean isValidMacAddress(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }

        Pattern pattern1 = Pattern.compile("^[A-Fa-f0-9]{2}(-[A-Fa-f0-9]{2}){5}$");
        Matcher matcher1 = pattern1.matcher(mac);
        if (matcher1.find()) {
            // Only the ff check lowercases the input, so "FF-FF-FF-FF-FF-FF" is rejected too; the
            // other two rejected forms contain only digits.
            return !"00-00-00-00-00-00".equals(mac) && !"ff-ff-ff-ff-ff-ff".equals(mac.toLowerCase())
                    && !"02-00-00-00-00-00".equals(mac);
        }

        Pattern pattern2 = Pattern.compile("^[A-Fa-f0-9]{2}(:[A-Fa-f0-9]{2}){5}$");
        Matcher matcher2 = pattern2.matcher(mac);
        if (matcher2.find()) {
            return !"00:00:00:00:00:00".equals(mac) && !"ff:ff:ff:ff:ff:ff".equals(mac.toLowerCase())
                    && !"02:00:00:00:00:00".equals(mac);
        }

        Pattern pattern3 = Pattern.compile("^[A-Fa-f0-9]{12}$");
        Matcher matcher3 = pattern3.matcher(mac);
        if (matcher3.find()) {
            return !"000000000000".equals(mac) && !"ffffffffffff".equals(mac.toLowerCase())
                    && !"020000000000".equals(mac);
        }

        return false;
    }

    /**
     * Resolution order is the cached value, then the sysfs eth0 address, then getDeviceId2; the
     * last result is cached even when it is "unknown", so later calls return without retrying.
     */
    public static String getLocalMacAddress(Context context) {
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }

        String mac = readMacFromSysfs();
        android.util.Log.i("Utils", "getLocalEthMacAddress" + ", mac = " + mac);
        if (!TextUtils.isEmpty(mac)) {
            macAddress = mac;
            return macAddress;
        }

        mac = getDeviceId2(context);
        android.util.Log.i("Utils", "getDeviceId" + ", mac = " + mac);
        macAddress = mac;
        return macAddress;
    }

    /**
     * 系统应用才把账户写入全局的系统设置（与其他应用共享），普通应用用 SettingsStore
     */
    public static boolean canUseSystemSettings() {
        // Uids below FIRST_APPLICATION_UID belong to system processes rather than to installed
        // apps.
        return Process.myUid() < Process.FIRST_APPLICATION_UID;
    }

    /**
     * The two packages are probed once and the answer is reused, so a package installed later is
     * not seen within this process.
     */
    public static boolean checkTvApp(Context context) {
        if (!hasCheckedTv) {
            isTvApp = isAnyPackageInstalled(context,
                    new String[]{"tv.fun.settings", "tv.fun.guide"});
            hasCheckedTv = true;
        }
        return isTvApp;
    }
}
