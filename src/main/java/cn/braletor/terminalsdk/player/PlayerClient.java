package cn.braletor.terminalsdk.player;

import android.os.SystemClock;

import cn.braletor.terminalsdk.base.jni.HttpRequest;
import cn.braletor.terminalsdk.base.jni.JNIRequest;
import cn.braletor.terminalsdk.base.utils.Lg;
import cn.braletor.terminalsdk.bean.PlayerClientBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放日志上报：开始播放、播放中每次计时、停止播放各报一条
 */
public class PlayerClient {

    private static final String TAG = "PlayerClient";
    private static volatile PlayerClient instance;

    private PlayerClientBean videoDisc;
    /** 开始播放时的开机时长（毫秒） */
    private long startTime;

    public static PlayerClient getInstance() {
        if (instance == null) {
            synchronized (PlayerClient.class) {
                if (instance == null) {
                    instance = new PlayerClient();
                }
            }
        }
        return instance;
    }

    /**
     * 开始播放一个节目
     */
    public synchronized void setVideoDisc(PlayerClientBean bean) {
        videoDisc = bean;
        startTime = SystemClock.elapsedRealtime();
        report("start", 0);
    }

    /**
     * 播放中计时
     *
     * @param position 当前播放位置（毫秒）
     */
    public synchronized void setTimeTick(long position) {
        report("play", position);
    }

    /**
     * 停止播放
     *
     * @param position 停止时的播放位置（毫秒）
     */
    public synchronized void onPlayerDestroy(long position) {
        report("stop", position);
        videoDisc = null;
    }

    private void report(String action, long position) {
        if (videoDisc == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("vid", videoDisc.getVid());
            json.put("sid", videoDisc.getSid());
            json.put("vname", videoDisc.getVname());
            json.put("videoKind", videoDisc.getVideoKind());
            json.put("videoType", videoDisc.getVideoType());
            json.put("category", videoDisc.getCategory());
            json.put("action", action);
            json.put("position", position);
            json.put("playTime", SystemClock.elapsedRealtime() - startTime);
            json.put("time", JNIRequest.getInstance().getServeTime());
            HttpRequest.getInstance().excute("ReportPlayLog", json.toString(), null);
        } catch (JSONException e) {
            Lg.e(TAG, "report " + action + " failed: " + e);
        }
    }
}
