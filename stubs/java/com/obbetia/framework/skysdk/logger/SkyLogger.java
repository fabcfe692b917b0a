// Stand-in for the Skyworth SkySDK's SkyLogger (vendor SDK, not served): writes to the Android log.
package com.obbetia.framework.skysdk.logger;

import android.util.Log;

public class SkyLogger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
