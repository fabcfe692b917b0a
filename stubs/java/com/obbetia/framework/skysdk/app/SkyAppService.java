// Stand-in for the Skyworth SkySDK's SkyAppService (vendor SDK, not served): asks the PackageManager about installed apps.
package com.obbetia.framework.skysdk.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SkyAppService {

    private final Context context;

    private SkyAppService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SkyAppService getSkyAppService(Context context) {
        return new SkyAppService(context);
    }

    /** the installed app's info, or null when the package isn't installed */
    public SkyAppInfo getAppInfo(String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            SkyAppInfo appInfo = new SkyAppInfo();
            appInfo.versionCode = packageInfo.versionCode;
            return appInfo;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
