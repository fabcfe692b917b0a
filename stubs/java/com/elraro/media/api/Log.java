// Stand-in for the Skyworth media SDK's com.elraro.media.api.Log (vendor SDK, not served): writes to the Android log.
package com.elraro.media.api;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
