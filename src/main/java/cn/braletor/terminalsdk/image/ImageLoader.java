/*
 * Singleton that loads remote images into ImageViews. load hands an ImageFetchTask to a cached
 * thread pool, which decodes the cached file or asks DlManager to download it. Decoded bitmaps are
 * posted to the main-thread Handler as a BitmapDisplayTask, which reads the shared
 * originalProportion flag when it runs. clearBitmap and recycle free bitmaps held by views.
 */
package cn.braletor.terminalsdk.image;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.braletor.terminalsdk.dl.DlManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 这个类是从服务器获取图片和加载远程图片的管理类
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    private static ImageLoader instance;
    // handler to display images in UI thread
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    // 控制图片加载和下载线程池
    private ExecutorService executor = Executors.newCachedThreadPool();
    private View child;
    /**
     * Read when each BitmapDisplayTask runs, so setProportion also affects tasks that are already
     * posted but not yet run.
     */
    boolean originalProportion = false;
    private Context mContext;

    public static ImageLoader getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists, and the inner
        // null check stops two threads from both creating one.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) instance = new ImageLoader();
            }
        }
        return instance;
    }

    public void initContext(Context context) {
        // Only the first non-null context is kept. A non-Application context is replaced by its
        // application context, and a null leaves mContext unset for a later call.
        if (mContext == null) {
            if (context == null || context instanceof Application) {
                mContext = context;
            } else {
                mContext = context.getApplicationContext();
            }
        }
    }

    public void setProportion(boolean bool) {
        originalProportion = bool;
    }

    /**
     * 图片加载第一入口
     *
     * @param imageView
     *            imageView控件实例
     * @param url
     *            请求的url地址
     */
    public void load(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http://") && imageView != null) {
            executor.execute(new ImageFetchTask(this, url, imageView));
        }
    }

    /**
     * 运行下载网络图片的任务
     *
     * @param imageView
     *            ImageView窗口实例
     * @param url
     *            下载连接
     */
    final void downloadBitmapForImageView(ImageView imageView, String url,
                                          String MD5) {
        DlManager.getInstance().download(url, MD5, new ImageDownloadListener(this, imageView,
                MD5, url));
    }

    /**
     * 当图片下载解析成功后，加载到ImageView窗口内。
     *
     * @param isCacheFile
     *            是否是从缓存中已下载过的文件记载
     * @param imageView
     *            窗口实例
     * @param file
     *            文件
     * @param url
     *            请求的url地址
     */
    final void loadBitmapForImageView(boolean isCacheFile,
                                      final ImageView imageView, File file, String url, String MD5) {
        // Decoding happens on the calling background thread, and only the finished bitmap is
        // handed to the main thread.
        final Bitmap bitmap = ImageUtils.read(file);
        if (bitmap != null) {
            uiHandler.post(new BitmapDisplayTask(this, bitmap, imageView));
        } else {
            // A cached file that cannot be decoded is fetched again. The download's listener calls
            // back here with isCacheFile false, so a second bad file ends in a log line instead of
            // another download.
            if(isCacheFile){
                downloadBitmapForImageView(imageView, url, MD5);
            } else {
                Log.e(TAG, "url = " + url + " ,下载文件不是合法的图片格式！！！");
            }
        }
    }

    /**
     * 清除页面的所有图片资源
     */
    public void clearBitmap(ViewGroup viewGroup) {
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // Recurses into nested groups before the ImageView check, so ImageViews at any
                // depth below the group are recycled.
                child = viewGroup.getChildAt(i);
                if (child instanceof ViewGroup) {
                    clearBitmap((ViewGroup) child);
                }

                if (child instanceof ImageView) {
                    recycle((ImageView) child);
                }
            }
        }
    }

    /**
     * 回收内存中的图片
     */
    public void recycle(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        if (!(imageView instanceof ImageView)) {
            return;
        }

        Drawable d = imageView.getDrawable();
        if (d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                // The view's bitmap is cleared before recycling so the view is not left drawing a
                // recycled bitmap.
                imageView.setImageBitmap(null);
                bitmap.recycle();
            }
        }
    }

    /**
     * 获取上下文
     */
    private Context getContext() {
        if (mContext != null) {
            return mContext;
        }

        // Gets the current Application by reflection on android.app.ActivityThread and stores it
        // through initContext. Returns null if any step throws.
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentActivityThread");
            Object currentActivityThread = method.invoke(null);// 获取currentActivityThread 对象
            Method method2 = activityThread.getMethod("getApplication");
            Object context = method2.invoke(currentActivityThread);// 获取 Context对象

            if (context == null) {
                throw new NullPointerException("App should init first!");
            }

            initContext((Application) context);
            return (Context) context;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
