package cn.braletor.ott.education.utils;

import android.graphics.Paint;

/**
 * 文字宽度（按 18 号字计算，与导航栏单字宽度 px18 对应）
 */
public class StringUtils {

    private static final int TEXT_SIZE = 18;

    public static int getStringWidth(String str) {
        if (str == null)
            return 0;
        Paint paint = new Paint();
        paint.setTextSize(TEXT_SIZE);
        return (int) Math.ceil(paint.measureText(str));
    }
}
