/*
 * Serializable snapshot of device and app identity built entirely in the constructor: the terminal
 * type and channel come from shared preferences, hardware, screen and app details come from
 * DeviceUtils, the OS version comes from CibnBase, and the OS name is fixed to "android". After
 * construction the fields are reached only through plain getters and setters, and the object can
 * be nested as the data of DeviceAuthenFatherBean.
 */
package cn.braletor.terminalsdk.bean;

import android.content.Context;

import cn.braletor.terminalsdk.base.CibnBase;
import cn.braletor.terminalsdk.base.utils.DeviceUtils;
import cn.braletor.terminalsdk.base.utils.SharePrefUtils;

import java.io.Serializable;

public class DeviceAuthenBean implements Serializable {

	/**
	 * Fixed serialVersionUID keeps serialized forms compatible while the fields stay compatible;
	 * changing it stops older serialized instances from being read.
	 */
	private static final long serialVersionUID = -5172227272571745659L;

	private String termWiredMac;    //有线MAC
	private String termWirelessMac; //无线MAC
	private String termVendo; //厂商名称
	private String termModel; //终端型号
	private String termResolution; //显示分辨率
	private String termOsNam; //系统名称
	private String termOsVersion;  //系统版本号
	private String appName;  //应用名称
	private String appPackageName;  //应用包名
	private String appVersion;  //应用版本号
	private String appVersionCode;  //应用版本号标识序列号
	private String appChannel;   //渠道码
	
	/**
	 * 通用认证信息
	 */
	
	private int termType; //终端类型
	
	private String termHid;  //设备ID

	/**
	 * Every field is filled here from sources read at this moment, so the bean records the device
	 * state at construction and is not refreshed later; a setter is the only way to change a value
	 * afterwards.
	 */
	public DeviceAuthenBean(Context context) {
		// Defaults to 0 when no TERMTYPE preference has been stored.
		setTermType(SharePrefUtils.getInt("TERMTYPE", 0));
		setTermHid(DeviceUtils.getDeviceId(context));
		setTermWiredMac(DeviceUtils.getLanMac());
		setTermWirelessMac(DeviceUtils.getWlanMac(context));
		setTermVendo(DeviceUtils.getManufacturer());
		setTermModel(DeviceUtils.getDeviceModel());
		setTermResolution(DeviceUtils.initScreenInfo(context));
		setTermOsNam("android");
		// Read from a static field, so the value is whatever CibnBase holds at construction time.
		setTermOsVersion(CibnBase.termOsVersion);
		setAppName(DeviceUtils.getAppName(context));
		setAppPackageName(DeviceUtils.getPackageName(context));
		setAppVersion(DeviceUtils.getVersionName(context));
		setAppVersionCode(DeviceUtils.getVersionCode(context));
		// Falls back to an empty string when no value is stored under this key.
		setAppChannel(SharePrefUtils.getString("cibnkey1024",""));
	}

	public String getTermWiredMac() {
		return termWiredMac;
	}

	public void setTermWiredMac(String termWiredMac) {
		this.termWiredMac = termWiredMac;
	}

	public String getTermWirelessMac() {
		return termWirelessMac;
	}

	public void setTermWirelessMac(String termWirelessMac) {
		this.termWirelessMac = termWirelessMac;
	}

	public String getTermVendo() {
		return termVendo;
	}

	public void setTermVendo(String termVendo) {
		this.termVendo = termVendo;
	}

	public String getTermModel() {
		return termModel;
	}

	public void setTermModel(String termModel) {
		this.termModel = termModel;
	}

	public String getTermResolution() {
		return termResolution;
	}

	public void setTermResolution(String termResolution) {
		this.termResolution = termResolution;
	}

	public String getTermOsNam() {
		return termOsNam;
	}

	public void setTermOsNam(String termOsNam) {
		this.termOsNam = termOsNam;
	}

	public String getTermOsVersion() {
		return termOsVersion;
	}

	public void setTermOsVersion(String termOsVersion) {
		this.termOsVersion = termOsVersion;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getAppChannel() {
		return appChannel;
	}

	public void setAppChannel(String appChannel) {
		this.appChannel = appChannel;
	}

	public int getTermType() {
		return termType;
	}

	public void setTermType(int termType) {
		this.termType = termType;
	}

	public String getTermHid() {
		return termHid;
	}

	public void setTermHid(String termHid) {
		this.termHid = termHid;
	}

	/**
	 * Static accessor for the serialization id; it plays no part in serialization itself.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
