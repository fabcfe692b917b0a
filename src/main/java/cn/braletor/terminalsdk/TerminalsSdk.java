/*
 * Gives host apps one lazily created shared entry point that forwards initialization to CibnBase
 * and exposes a switch that calls Lg.openLog.
 */
package cn.braletor.terminalsdk;

import android.content.Context;

import cn.braletor.terminalsdk.base.CibnBase;
import cn.braletor.terminalsdk.base.utils.Lg;

public class TerminalsSdk {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static TerminalsSdk mClient;

    public static TerminalsSdk getInstance() {
        if (mClient == null) {
            synchronized (TerminalsSdk.class) {
                if (mClient == null) {
                    mClient = new TerminalsSdk();
                }
            }
        }
        return mClient;
    }

    /**
     * 初始化
     *
     * @param context context
     */
    public void init(Context context, String name) {
        // Passes a built-in key and user type 1, so the caller supplies only the context and name.
        CibnBase.getInstance().init(context, "YOUR_APP_KEY", name, 1);
    }

    /**
     * 初始化
     *
     * @param context context
     */
    public void init(Context context, String key, String name, int userType) {
        CibnBase.getInstance().init(context, key, name, userType);
    }

    /**
     * 开启日志打印
     */
    public void openCibnLog() {
        Lg.openLog();
    }
}
