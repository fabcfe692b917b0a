/*
 * Runnable that gathers the host app's declared permissions plus the device model and
 * manufacturer, serializes them to JSON, and sends them through the shared HttpRequest under the
 * "comcaPermissionSdkLog" request name.
 */
package cn.braletor.terminalsdk.base.utils;

import android.content.Context;
import android.os.Build;

import cn.braletor.terminalsdk.base.jni.HttpRequest;
import cn.braletor.terminalsdk.bean.AppPermissionList;

import com.alibaba.fastjsons.JSONS;

import java.util.List;

final class PermissionUploadTask implements Runnable {

	final Context appContext;
	
	PermissionUploadTask(Context context) {
		this.appContext = context;
	}
	
	@Override
	public final void run() {
		try {
			List<String> mAppRequestedPermissions = Utils.getUsesPermission(appContext);
			// A null list skips the upload entirely, while an empty list is still sent.
			if (null != mAppRequestedPermissions) {
				AppPermissionList list = new AppPermissionList();
				list.setAppPermission(mAppRequestedPermissions);
				list.setModel(Build.MODEL);
				list.setManufacturer(Build.MANUFACTURER);
				
				String body = JSONS.toJSONString(list);
				Lg.d("54007", "comcaPermissionSdkLog-->" + body);
				
				HttpRequest.getInstance().excute("comcaPermissionSdkLog", body,
						new PermissionUploadListener(this));
			}
		} catch (Exception e) {
			// Any failure while collecting or sending is only printed, so run never throws to the
			// thread that executes it.
			e.printStackTrace();
		}
	}

}
