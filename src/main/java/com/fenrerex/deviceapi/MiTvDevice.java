/*
 * Supplies device identity for the TYPE_MITV case. Most values come from ProductInfo, and the
 * locale, platform override and ROM version come from system properties, global settings and the
 * build_info file through DeviceUtils2.
 */
package com.fenrerex.deviceapi;

import android.content.Context;

import product.info.ProductInfo;

public class MiTvDevice extends CommonAndroidDevice {

  MiTvDevice(Context context) {
    super(context);
  }

  @Override
  public String getAnonymousDeviceId() {
    return ProductInfo.getAnonymousDeviceId(this.context, this.context.getPackageName());
  }

  @Override
  public String getDeviceId() {
    return ProductInfo.getDeviceId();
  }

  @Override
  public String getDeviceMac() {
    return ProductInfo.getDeviceMac();
  }

  @Override
  public String getDeviceName() {
    return ProductInfo.getDeviceName(this.context);
  }

  @Override
  public String getLocale() {
    return DeviceUtils2.getSystemProperty("ro.mitv.region");
  }

  @Override
  public int getOperatorId() {
    return ProductInfo.getOperatorId();
  }

  @Override
  public String getPlatform() {
    // -1 covers both an unset setting and a failed read, so either case falls back to ProductInfo;
    // a stored 5 is returned as "5".
    int id = DeviceUtils2.getGlobalSettingInt(this.context, "mi_platform_id", -1);
    // 未设置全局平台id时使用系统提供的值
    return "" + (id == -1 ? ProductInfo.getPlatformId() : id);
  }

  @Override
  public String getRomVersion() {
    // Empty when build_info is missing or lacks either version key.
    String buildinfo = DeviceUtils2.getBuildInfo();
    return buildinfo;
  }
}
