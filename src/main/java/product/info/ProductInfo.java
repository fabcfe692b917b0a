package product.info;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenrerex.deviceapi.DeviceUtils2;

/**
 * The identity of a Xiaomi TV: ids, MAC, name, operator and platform as its system provides them, on top of the
 * product detection of {@link MitvSystem}.
 */
public class ProductInfo extends MitvSystem {

    private static final String DEFAULT_MAC = "02:00:00:00:00:00";
    private static final int DEFAULT_PLATFORM_ID = 11002;
    private static final int DEFAULT_OPERATOR_ID = 1;

    /**
     * SHA-1 of MAC, ANDROID_ID and the app key: the same device gives every app another id
     */
    public static String getAnonymousDeviceId(Context context, String appKey) {
        String input = getDeviceMac() + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + appKey;
        return DeviceUtils2.sha1Hex(input.getBytes());
    }

    public static String getDeviceId() {
        return DeviceUtils2.md5Hex(getDeviceMac().getBytes());
    }

    /**
     * 系统网卡的mac（wlan0，取不到时eth0）
     */
    public static String getDeviceMac() {
        String mac = DeviceUtils2.readWlanMacAddress();
        return TextUtils.isEmpty(mac) ? DEFAULT_MAC : mac;
    }

    /**
     * 用户在系统设置里给电视起的名字，没有时为型号
     */
    public static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    public static int getOperatorId() {
        return SystemProperties.getInt("ro.platform.mitv.operatorid", DEFAULT_OPERATOR_ID);
    }

    public static int getPlatformId() {
        return SystemProperties.getInt("ro.platform.mitv.platformid", DEFAULT_PLATFORM_ID);
    }
}
