/*
 * Serializable holder for an authorization result: a numeric code and message, an app id, a level,
 * a nested AmsAuthDataBean payload and two untyped lists for versions and channel codes, all
 * exposed through plain getters and setters.
 */
package cn.braletor.terminalsdk.bean;

import java.io.Serializable;
import java.util.List;

public class AmsAuthResultBean implements Serializable {
	private int code;
	private int appId;
	/**
	 * Raw List, so the element type is not checked and callers must cast the entries.
	 */
	private List version;
	private String message;
	private int level;
	private AmsAuthDataBean data;
	private List channelCode;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public List getVersion() {
		return version;
	}

	public void setVersion(List version) {
		this.version = version;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public AmsAuthDataBean getData() {
		return data;
	}

	public void setData(AmsAuthDataBean data) {
		this.data = data;
	}

	public List getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(List channelCode) {
		this.channelCode = channelCode;
	}

	@Override
	public String toString() {
		// Prints every field; data and the lists use their own toString, and a null field shows as
		// null.
		return "AmsAuthResultBean{" +
				"code=" + code +
				", appId=" + appId +
				", version=" + version +
				", message='" + message + '\'' +
				", level=" + level +
				", data=" + data +
				", channelCode=" + channelCode +
				'}';
	}
}
