/*
 * Runs on the main thread, posted by ImageLoader, to show a decoded bitmap in an ImageView. When
 * the loader's originalProportion flag is set, it first resizes the view's layout params to the
 * bitmap's aspect ratio.
 */
package cn.braletor.terminalsdk.image;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

final class BitmapDisplayTask implements Runnable {
    final ImageLoader loader;
    final Bitmap bitmap;
    final ImageView view;

    BitmapDisplayTask(ImageLoader loader, Bitmap bitmap, ImageView view) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            if (loader.originalProportion) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                float bitmapScale = 0.0f;
                int Hwidth = view.getWidth();
                int Hheight = view.getHeight();
                // The 0.1 factors cancel, so the scale is the view side over the bitmap side, with
                // the side picked by the bitmap's longer side. For example, a 400x200 bitmap in a
                // 200-wide view gives 0.5 and layout params of 200x100.
                if (bitmapWidth > bitmapHeight) {
                    bitmapScale = (float) (Hwidth * 0.1) / (float) (bitmapWidth * 0.1);
                } else {
                    bitmapScale = (float) (Hheight * 0.1) / (float) (bitmapHeight * 0.1);
                }

                Log.d("ImageLoader", bitmapScale + "----------|width/height|----------");
                // A view that has not been laid out has zero size and gives scale 0, so its layout
                // params are left alone.
                if (bitmapScale > 0) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.width = (int) (bitmapWidth * bitmapScale);
                    lp.height = (int) (bitmapHeight * bitmapScale);
                    view.setLayoutParams(lp);
                }
            }
            view.setImageBitmap(bitmap);
        } catch (Throwable e) {
        }
    }
}
