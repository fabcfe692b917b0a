package app.device;

import android.util.Log;

public class Logger {

    public static void log(String tag, String where, String msg) {
        Log.i(tag, where + ", " + msg);
    }
}
