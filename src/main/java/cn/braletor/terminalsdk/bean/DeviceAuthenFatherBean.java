/*
 * Serializable wrapper that nests one DeviceAuthenBean under a data field, which is null until
 * set.
 */
package cn.braletor.terminalsdk.bean;

import java.io.Serializable;

public class DeviceAuthenFatherBean implements Serializable {
	private DeviceAuthenBean data;

	public DeviceAuthenBean getData() {
		return data;
	}

	public void setData(DeviceAuthenBean data) {
		this.data = data;
	}
}
