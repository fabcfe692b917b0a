/*
 * Receives the result of a DlManager download started by ImageLoader. A finished file goes back to
 * loadBitmapForImageView with isCacheFile false, so a file that fails to decode is logged rather
 * than downloaded again. A failed download is only logged, with the url given at construction.
 */
package cn.braletor.terminalsdk.image;

import android.util.Log;
import android.widget.ImageView;

import cn.braletor.terminalsdk.dl.DownloadListener;

import java.io.File;

final class ImageDownloadListener implements DownloadListener {
    final ImageLoader loader;
    final ImageView view;
    final String md5;
    final String url;

    ImageDownloadListener(ImageLoader loader, ImageView view, String MD5, String url) {
        this.loader = loader;
        this.view = view;
        this.md5 = MD5;
        this.url = url;
    }

    @Override
    public final void onSuccess(String url, File file) {
        loader.loadBitmapForImageView(false,view, file, url, md5);
    }

    @Override
    public final void onFailed(String url, int progress) {
        Log.e("ImageLoader", "url = " + this.url + " ,下载文件失败！！！");
    }

}
