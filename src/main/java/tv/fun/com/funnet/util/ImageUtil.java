package tv.fun.com.funnet.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.ObjectKey;

import tv.fun.com.funnet.ApiManager;
import tv.fun.com.funnet.imageload.DiskCacheKey;
import tv.fun.com.funnet.imageload.DiskCacheWriter;

/**
 * P2P 收到的图片（Base64）存入磁盘缓存，之后由 ApiManager.getFileFromDisk 取出
 */
public class ImageUtil {

    public static void put(String url, String data) {
        DiskCache diskCache = ApiManager.getInstance().getDiskCache();
        if (diskCache == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            diskCache.put(new DiskCacheKey(new ObjectKey(url), EmptySignature.obtain()), new DiskCacheWriter(bytes));
        } catch (IllegalArgumentException e) {
            Log.e("ImageUtil", "image data of " + url + " is not Base64", e);
        }
    }
}
