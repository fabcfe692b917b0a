/*
 * Chooses and caches one IDevice per process: MiTvDevice when isXiaomiMiuiTv() holds, otherwise
 * CommonAndroidDevice.
 */
package com.fenrerex.deviceapi;

import android.content.Context;
import android.util.Log;

public class DeviceApi {

  private static final String TAG = "deviceApi";
  private static IDevice device;
  public static final int TYPE_MITV = 0;
  public static final int TYPE_COMMON = 1;

  public static IDevice getDevice(Context context) {
    return getDevice(context, DeviceUtils2.isXiaomiMiuiTv() ? TYPE_MITV : TYPE_COMMON);
  }

  public static IDevice getDevice(Context context, int type) {
    // Only the first call builds the device. Later calls return the cached one and ignore their
    // context and type, so the first caller decides.
    if (device == null) {
      if (type == TYPE_MITV) {
        device = new MiTvDevice(context);
        Log.d(TAG, "------------>  MiTV device");
      } else {
        device = new CommonAndroidDevice(context);
        Log.d(TAG, "------------>  common android device");
      }
      // The logging calls every identifier getter once, so all MAC, property and settings reads
      // run during the first call.
      Log.d(TAG, "------------> getDeviceId:" + device.getDeviceId());
      Log.d(TAG, "------------> getAnonymousDeviceId:" + device.getAnonymousDeviceId());
      Log.d(TAG, "------------> getDeviceMac:" + device.getDeviceMac());
      Log.d(TAG, "------------> getPlatform:" + device.getPlatform());
      Log.d(TAG, "------------> getRomVersion:" + device.getRomVersion());
    }
    return device;
  }
}
