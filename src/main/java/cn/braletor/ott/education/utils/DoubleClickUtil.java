package cn.braletor.ott.education.utils;

import android.os.SystemClock;

/**
 * 防止连续点击
 */
public class DoubleClickUtil {

    private static final long INTERVAL = 1000;

    private static volatile DoubleClickUtil instance;

    private long lastClickTime;

    private DoubleClickUtil() {
    }

    public static DoubleClickUtil getInstance() {
        if (instance == null) {
            synchronized (DoubleClickUtil.class) {
                if (instance == null)
                    instance = new DoubleClickUtil();
            }
        }
        return instance;
    }

    /**
     * @return true 表示距上次点击不足 1 秒
     */
    public synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean isDouble = lastClickTime != 0 && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return isDouble;
    }
}
