package cn.braletor.terminalsdk.base.utils;

import android.content.res.Resources;

/**
 * 尺寸换算：设计稿按1920宽
 */
public class DisplayUtils {

    private static final float DESIGN_WIDTH = 1920f;

    /**
     * @param px 设计稿上的像素
     * @return 当前屏幕上的像素
     */
    public static int getPxOnHDpi(int px) {
        return Math.round(px * Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH);
    }
}
