/*
 * A Glide bitmap transformation draws the source image with rounded corners into a pooled
 * ARGB_8888 bitmap that has the source's own size. The radius is given in dp and converted to
 * pixels once in the constructor. equals, hashCode and updateDiskCacheKey are all built from the
 * ID string and the pixel radius, so Glide's memory and disk caches treat instances with the same
 * radius as the same transformation.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import cn.braletor.ott.education.utils.ScreenUtil;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * This is the identity used in cache keys. Changing it makes images transformed earlier miss
     * the disk cache.
     */
    private static final String ID = "com.xiaohe.www.lib.tools.glide.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private int radius;

    public GlideRoundTransform(Context context, int radius) {
        // The radius is stored in pixels, so the same dp value on screens of different density
        // produces different cache keys.
        this.radius = ScreenUtil.dip2px(context, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output is sized from the source bitmap, not from outWidth or outHeight.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // The corners outside the rounded rectangle must stay transparent, so the bitmap is
        // flagged as having alpha.
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A CLAMP shader maps the source 1:1 onto the canvas, so filling the rounded rectangle
        // paints the image itself.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == this.radius;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(),Util.hashCode(radius));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is added as 4 big-endian bytes, which is ByteBuffer's default order.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
