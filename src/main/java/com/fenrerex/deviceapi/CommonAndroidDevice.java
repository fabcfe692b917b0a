/*
 * Supplies device identity for the TYPE_COMMON case by delegating to DeviceUtils2 and Build
 * fields. getDeviceId is the MD5 hex of the MAC string, so it changes whenever the reported MAC
 * does.
 */
package com.fenrerex.deviceapi;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class CommonAndroidDevice implements IDevice {

    protected Context context;

    CommonAndroidDevice(Context context) {
        this.context = context;
    }

    @Override
    public String getAnonymousDeviceId() {
        return DeviceUtils2.getAnonymousId(this.context, this.context.getPackageName());
    }

    @Override
    public String getDeviceId() {
        return DeviceUtils2.md5Hex(getDeviceMac().getBytes());
    }

    @Override
    public String getDeviceMac() {
        return DeviceUtils2.getDeviceMac(context);
    }

    @Override
    public String getDeviceName() {
        return Build.MODEL;
    }

    @Override
    public String getLocale() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public int getOperatorId() {
        return 1;
    }

    @Override
    public String getPlatform() {
        return DeviceUtils2.getPlatformId(context);
    }

    @Override
    public String getRomVersion() {
        // For example, release 9 with incremental 1234 gives "9.1234".
        return Build.VERSION.RELEASE + "." + Build.VERSION.INCREMENTAL;
    }
}
