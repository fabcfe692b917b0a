package com.fenrerex.deviceapi;

/**
 * What the device API tells about the device it runs on.
 */
public interface IDevice {

    String getAnonymousDeviceId();

    String getDeviceId();

    String getDeviceMac();

    String getDeviceName();

    String getLocale();

    int getOperatorId();

    String getPlatform();

    String getRomVersion();
}
