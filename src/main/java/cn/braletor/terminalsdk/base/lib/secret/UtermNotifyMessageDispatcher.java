package cn.braletor.terminalsdk.base.lib.secret;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.braletor.terminalsdk.base.config.SystemConfig;
import cn.braletor.terminalsdk.base.jni.HttpRequest;
import cn.braletor.terminalsdk.base.jni.HttpResponseListener;
import cn.braletor.terminalsdk.base.jni.UtermNotifyMessage;
import cn.braletor.terminalsdk.base.utils.JarDirUtil;
import cn.braletor.terminalsdk.base.utils.Lg;
import cn.braletor.terminalsdk.base.utils.MD5FileUtil;
import cn.braletor.terminalsdk.bean.MessagePostBean;
import cn.braletor.terminalsdk.bean.SJPrametEntity;
import cn.braletor.terminalsdk.bean.SecretBean;
import cn.braletor.terminalsdk.dl.DlManager;
import cn.braletor.terminalsdk.dl.DownloadListener;

import com.alibaba.fastjsons.JSONS;

import org.json.JSONObject;

import java.io.File;

/**
 * 分发动态库推送来的uterm消息
 */
public class UtermNotifyMessageDispatcher {

    private static final String TAG = "UtermNotifyMessageDispa";
    /** 处理结果状态：2 成功，3 失败 */
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAILED = 3;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static OnTestMsg onTestMsg;

    /**
     * 调试界面观察消息用
     */
    public interface OnTestMsg {
        void onMsg(int msg, String json);
    }

    public static OnTestMsg getOnTestMsg() {
        return onTestMsg;
    }

    /**
     * 认证消息：5001 带认证结果，5002 要求重新认证
     */
    public static void handleAuth(int type, String json, int what) {
        mainHandler.post(new UtermNotifyTask(json, type, what));
    }

    /**
     * 动态库更新：下载 soPrametEntity 指明的so，校验md5后放入 libs 目录
     */
    public static void handleSo(String json, final int what) {
        final String taskid = taskId(json);
        final Context context = SystemConfig.getContext();
        if (context == null) {
            authAnalyticsReturn(what, taskid, STATE_FAILED, "activity未准备好", 1);
            return;
        }
        final SecretBean bean;
        try {
            bean = JSONS.parseObject(json, SecretBean.class);
        } catch (Exception e) {
            authAnalyticsReturn(what, taskid, STATE_FAILED, "so消息，json解析失败", 1);
            return;
        }
        final SJPrametEntity entity = bean != null ? bean.getSoPrametEntity() : null;
        if (entity == null || entity.getPackagePath() == null || entity.getDownName() == null) {
            authAnalyticsReturn(what, taskid, STATE_FAILED, "so消息缺少下载信息", 1);
            return;
        }
        DlManager.getInstance().download(entity.getPackagePath(), entity.getDownName(), new DownloadListener() {
            @Override
            public void onSuccess(String url, File file) {
                if (bean.getMd5() == null || !bean.getMd5().equalsIgnoreCase(MD5FileUtil.getMD5(file))) {
                    file.delete();
                    authAnalyticsReturn(what, taskid, STATE_FAILED, "so校验失败", 1);
                    return;
                }
                File target = new File(context.getDir("libs", Context.MODE_PRIVATE), entity.getDownName());
                if (file.renameTo(target)) {
                    authAnalyticsReturn(what, taskid, STATE_SUCCESS, "so更新成功:" + bean.getLibver(), 1);
                } else {
                    authAnalyticsReturn(what, taskid, STATE_FAILED, "so保存失败", 1);
                }
            }

            @Override
            public void onFailed(String url, int progress) {
                authAnalyticsReturn(what, taskid, STATE_FAILED, "so下载失败:" + progress, 1);
            }
        });
    }

    /**
     * 交给热加载的jar处理的任务
     */
    public static void handle(String json, int what) {
        handToJar(json, what);
    }

    /**
     * 重启任务：再交给jar处理一次
     */
    public static void handleRestart(String json, int what) {
        handToJar(json, what);
    }

    /**
     * 删除任务
     */
    public static void handleDEL(String json, final int what) {
        final String taskid = taskId(json);
        try {
            Long.parseLong(taskid);
        } catch (NumberFormatException e) {
            authAnalyticsReturn(what, taskid, STATE_FAILED, "taskid无效", 1);
            return;
        }
        HttpRequest.getInstance().excute("comcaUtaskDel", taskid, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                authAnalyticsReturn(what, taskid, STATE_SUCCESS, "任务已删除", 1);
            }

            @Override
            public void onError(String error) {
                authAnalyticsReturn(what, taskid, STATE_FAILED, "删除任务失败:" + error, 1);
            }
        });
    }

    /**
     * 其余消息交给jar按消息类型处理
     */
    public static void handleWhat(String json, int what) {
        handToJar(json, what);
    }

    /**
     * 上报消息处理结果
     */
    public static void authAnalyticsReturn(int type, String taskid, int state, String desc, int actnum) {
        String body = JSONS.toJSONString(new MessagePostBean(type, taskid, state, desc, actnum));
        UtermNotifyMessage.logUtaskStatPut(body, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                Lg.d(TAG, "logUtaskStatPut onSuccess --> " + response);
            }

            @Override
            public void onError(String error) {
                Lg.e(TAG, "logUtaskStatPut onError --> " + error);
            }
        });
    }

    private static void handToJar(String json, int what) {
        if (SystemConfig.getContextIsnull()) {
            authAnalyticsReturn(what, taskId(json), STATE_FAILED, "activity未准备好", 1);
            return;
        }
        JarDirUtil.initJarDirectory(SystemConfig.getContext(), json, what, 1, new MessageRouter());
    }

    private static String taskId(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("taskid")) {
                return String.valueOf(object.get("taskid"));
            }
        } catch (Exception e) {
            Lg.e(TAG, "taskid，json解析失败");
        }
        return "0";
    }
}
