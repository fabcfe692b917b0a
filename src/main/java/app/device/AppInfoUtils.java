package app.device;

import android.content.Context;

public class AppInfoUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getChannel(Context context) {
        return com.fenrerex.deviceapi.DeviceUtils2.getChannel(context);
    }
}
