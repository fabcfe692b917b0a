package cn.braletor.ott.education.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dalsaria.dangbeipaysdknew.util.QrCodeGenerator;

/**
 * 二维码
 */
public class ZXingUtils {

    public static Bitmap createQRImage(String content, int width, int height) {
        return QrCodeGenerator.createQrCodeBitmap(content, width, height);
    }

    /**
     * 在二维码中间画上 logo（边长为二维码的 1/5）
     */
    public static Bitmap addLogo(Bitmap qrBitmap, Bitmap logo) {
        if (qrBitmap == null || logo == null)
            return qrBitmap;
        int width = qrBitmap.getWidth();
        int height = qrBitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (logoWidth == 0 || logoHeight == 0)
            return qrBitmap;
        float scale = width / 5f / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(qrBitmap, 0, 0, null);
        canvas.scale(scale, scale, width / 2f, height / 2f);
        canvas.drawBitmap(logo, (width - logoWidth) / 2f, (height - logoHeight) / 2f, null);
        return bitmap;
    }
}
