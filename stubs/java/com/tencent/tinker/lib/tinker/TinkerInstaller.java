// Stand-in for Tencent Tinker's TinkerInstaller (library not served): no patch can be merged or loaded here, so every patch is reported as failed.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import cn.braletor.ott.education.event.IsFixSuccessEvent;

/**
 * The real installer merges the patch in a service of its own and hands the result to the app's result service,
 * which tells the app through EventBus with an IsFixSuccessEvent. This host can't merge or load a patch, and the
 * app has no result service, so the result is posted here directly: not applied.
 */
public class TinkerInstaller {
    private static final String TAG = "TinkerInstaller";

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Log.w(TAG, "patch not applied (no patching on this host): " + patchLocation);
        IsFixSuccessEvent event = new IsFixSuccessEvent();
        event.isSuccess = false;
        EventBus.getDefault().post(event);
    }
}
