/*
 * Callback passed with each permission upload request; both the success and error handlers do
 * nothing, so the server's reply is ignored.
 */
package cn.braletor.terminalsdk.base.utils;

import cn.braletor.terminalsdk.base.jni.HttpResponseListener;

final class PermissionUploadListener implements HttpResponseListener {

	final PermissionUploadTask uploadTask;
	
	PermissionUploadListener(PermissionUploadTask uploadTask) {
		this.uploadTask = uploadTask;
	}
	
	@Override
	public final void onSuccess(String result) {}

	@Override
	public final void onError(String msg) {}

}
