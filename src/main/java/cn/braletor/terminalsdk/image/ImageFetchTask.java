/*
 * Background task run on ImageLoader's executor. The url's MD5 hex string names the cache file in
 * DlManager's data cache dir. An existing file is decoded with isCacheFile true, and a missing one
 * is downloaded.
 */
package cn.braletor.terminalsdk.image;

import android.widget.ImageView;

import cn.braletor.terminalsdk.dl.DlManager;

import java.io.File;

/**
 * 描述：优先从缓存文件加载图片，缓存不存在时下载
 */
final class ImageFetchTask implements Runnable {
    final ImageLoader loader;
    final String url;
    final ImageView view;

    ImageFetchTask(ImageLoader loader, String url, ImageView view) {
        this.loader = loader;
        this.url = url;
        this.view = view;
    }

    @Override
    public final void run() {
        String MD5 = MD5FileUtil.getMD5(url);
        File file = new File(DlManager.getInstance().getDataCacheDir(), MD5);
        if (file.exists()) {
            loader.loadBitmapForImageView(true,view, file, url, MD5);
        } else {
            loader.downloadBitmapForImageView(view, url, MD5);
        }

    }
}
