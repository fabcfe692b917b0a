package cn.braletor.terminalsdk.base.lib.secret;

import cn.braletor.terminalsdk.base.jni.HttpRequest;
import cn.braletor.terminalsdk.base.jni.HttpResponseListener;
import cn.braletor.terminalsdk.base.utils.Lg;
import cn.braletor.terminalsdk.base.utils.SharePrefUtils;

import org.json.JSONObject;

/**
 * jar回报的日志和任务提交
 */
final class SecretUtils {

    private static final String TAG = "SecretUtils";

    /** 上报处理结果时jar名称的前缀 */
    static String jarMsgPrefix = "jar:";

    private static final HttpResponseListener LOG_LISTENER = new HttpResponseListener() {
        @Override
        public void onSuccess(String response) {
            Lg.d(TAG, "onSuccess --> " + response);
        }

        @Override
        public void onError(String error) {
            Lg.e(TAG, "onError --> " + error);
        }
    };

    /**
     * @return 前缀加已加载jar的类名
     */
    static String returnName(String prefix) {
        return prefix + SharePrefUtils.getString("JAR_CLASS_NAME", "");
    }

    /**
     * 上报测速日志
     */
    static void postSpeedLog(String msg) {
        HttpRequest.getInstance().excute("promusUtaskPushSpeed", msg, LOG_LISTENER);
    }

    /**
     * 提交任务状态
     *
     * @param code 任务状态
     * @param msg  任务内容（json，含 taskid、progress）
     */
    static void promusUtaskPost(int code, String msg) {
        int taskId = 0;
        int progress = 100;
        try {
            JSONObject json = new JSONObject(msg);
            taskId = json.optInt("taskid", 0);
            progress = json.optInt("progress", 100);
        } catch (Exception e) {
            Lg.e(TAG, "promusUtaskPost --> msg is not json: " + msg);
        }
        HttpRequest.getInstance().promusUtaskPost(taskId, code, progress, msg, LOG_LISTENER);
    }
}
