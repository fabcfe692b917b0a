package app.device;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.io.File;

/**
 * 图标字体 iconfont.ttf（由 DeviceUtils2.copyIconFont 从 raw 复制到 files 目录）
 */
public class IconFontHelper {

    private static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            DeviceUtils2.copyIconFont(context);
            File file = new File(context.getFilesDir(), "iconfont.ttf");
            try {
                typeface = Typeface.createFromFile(file);
            } catch (RuntimeException e) {
                Log.e("IconFontHelper", "iconfont.ttf unreadable", e);
            }
        }
        return typeface;
    }

    public static Typeface getIconTypeface(Context context) {
        return getTypeface(context);
    }
}
