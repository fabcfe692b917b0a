/*
 * Runs as a Runnable that handles one notification payload. It pulls a taskid out of the JSON
 * text, checks that a context is available, and passes the raw payload to AmsClient along with the
 * notify and auth types. It reports each outcome, whether parse failure, missing context or
 * handled, through UtermNotifyMessageDispatcher.authAnalyticsReturn.
 */
package cn.braletor.terminalsdk.base.lib.secret;

import android.text.TextUtils;

import cn.braletor.terminalsdk.ams.AmsClient;
import cn.braletor.terminalsdk.base.config.SystemConfig;
import cn.braletor.terminalsdk.base.utils.Lg;

import org.json.JSONObject;

/**
 * 处理 uterm 通知消息：解析 taskid，交给 AmsClient 处理并上报结果.
 */
final class UtermNotifyTask implements Runnable {

	final String response;
	final int notifyType;
	final int authType;

	UtermNotifyTask(String response, int notifyType, int authType) {
		this.response = response;
		this.notifyType = notifyType;
		this.authType = authType;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(response)) {
			// This default is kept when the key is absent or parsing fails. A numeric taskid such
			// as 17 becomes the string "17" through String.valueOf.
			String taskid = "0";
			try {
				JSONObject json = new JSONObject(response);
				if (json.has("taskid")) {
					taskid = String.valueOf(json.get("taskid"));
				}
			} catch (Exception e) {
				// A parse failure is reported but does not end the task, so processing goes on
				// with taskid "0".
				UtermNotifyMessageDispatcher.authAnalyticsReturn(notifyType, "44", 3, "taskid，json解析失败", 1);
			}
			if(SystemConfig.getContextIsnull()){
				Lg.d("UtermNotifyMessageDispa", "------activity hasn't start up , don't process --------");
				// Returning here means AmsClient is never called when no context is set.
				UtermNotifyMessageDispatcher.authAnalyticsReturn(notifyType, taskid, 3, "activity未准备好", 1);
				return;
			}
			AmsClient.getInstance().unknownAmsAuth(notifyType, response, authType);
			// This success report is sent only after unknownAmsAuth returns normally; if that call
			// throws, the exception leaves run before this line.
			UtermNotifyMessageDispatcher.authAnalyticsReturn(notifyType, taskid, 2, SecretUtils.returnName(SecretUtils.jarMsgPrefix), 1);
		}else {
			Lg.e("UtermNotifyMessageDispa", "----------uterm_notify_msg_type  response is null ----------");
		}
	}

}
