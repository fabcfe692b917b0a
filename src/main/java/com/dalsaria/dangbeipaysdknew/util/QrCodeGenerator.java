/*
 * Encodes a string as a UTF-8 QR code with ZXing and copies the module matrix into a w-by-h
 * Bitmap. It returns null for empty input or when encoding fails.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {

    public static Bitmap createQrCodeBitmap(String url, int w, int h) {
        try {
            // Null or empty text returns null before any encoding happens.
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            // 生成二维矩阵,编码时指定大小
            Hashtable<EncodeHintType, String> hst = new Hashtable();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix martix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, w, h, hst);
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (martix.get(x, y)) {
                        // Pixels are stored row-major at y*w + x, so with w=200 the point (3, 2)
                        // lands at index 403. Set modules become opaque black and all others
                        // become white.
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }
            // RGB_565 has no alpha channel, which the opaque colours don't need.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
