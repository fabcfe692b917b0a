package com.dalsaria.dangbeipaysdknew.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales positions and sizes of the 1920x1080 design to the screen.
 */
public class ScreenScaler {

    private static final float DESIGN_WIDTH = 1920f;
    private static final float DESIGN_HEIGHT = 1080f;

    public static int scaleX(int x) {
        return Math.round(x * screen().widthPixels / DESIGN_WIDTH);
    }

    public static int scaleY(int y) {
        return Math.round(y * screen().heightPixels / DESIGN_HEIGHT);
    }

    /**
     * 正方形：宽高按同一比例（两个方向中较小的）缩放
     */
    public static int scaleSize(int size) {
        DisplayMetrics metrics = screen();
        return Math.round(size * Math.min(metrics.widthPixels / DESIGN_WIDTH, metrics.heightPixels / DESIGN_HEIGHT));
    }

    private static DisplayMetrics screen() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
