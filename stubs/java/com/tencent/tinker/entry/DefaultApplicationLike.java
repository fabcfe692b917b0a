// Stand-in for Tencent Tinker's DefaultApplicationLike (library not served): base of the application delegate that TinkerApplication forwards to.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Base class of the delegate named in the TinkerApplication subclass. The application calls each lifecycle method
 * below at the same point of its own lifecycle; subclasses override what they need.
 * The flags, start times and result intent are what the loader hands over; no patch is loaded here, so they carry
 * nothing the delegate could act on.
 */
public class DefaultApplicationLike {
    private final Application application;

    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime,
                                  Intent tinkerResultIntent) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void onBaseContextAttached(Context base) {
    }

    public void onCreate() {
    }

    public void onTerminate() {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
