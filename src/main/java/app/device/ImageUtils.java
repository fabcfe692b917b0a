package app.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dalsaria.dangbeipaysdknew.util.QrCodeGenerator;

public class ImageUtils {

    /**
     * 二维码，中间画上边长为 logoSize 的 logo
     */
    public static Bitmap createQrBitmap(String content, Bitmap logo, int width, int height, int logoSize) {
        Bitmap qr = QrCodeGenerator.createQrCodeBitmap(content, width, height);
        if (qr == null || logo == null) {
            return qr;
        }
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        int left = (width - logoSize) / 2;
        int top = (height - logoSize) / 2;
        new Canvas(result).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        return result;
    }
}
