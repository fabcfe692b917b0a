// Stand-in for Tencent Tinker's TinkerServiceInternals (library not served): the patch service process it would end never runs here.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class TinkerServiceInternals {

    /**
     * Ends the separate process in which patches are merged. This stand-in merges no patch and never starts that
     * process, so there is nothing to end.
     */
    public static void killTinkerPatchServiceProcess(Context context) {
    }
}
