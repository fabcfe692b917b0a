package cn.braletor.terminalsdk.dl;

import android.content.Context;

import cn.braletor.terminalsdk.base.CibnBase;
import cn.braletor.terminalsdk.base.utils.Lg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理：把url下载到缓存目录下的指定文件
 */
public class DlManager {

    private static final String TAG = "DlManager";
    private static volatile DlManager instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static DlManager getInstance() {
        if (instance == null) {
            synchronized (DlManager.class) {
                if (instance == null) {
                    instance = new DlManager();
                }
            }
        }
        return instance;
    }

    /**
     * @return 下载缓存目录：应用缓存目录下的 cibn_dl（SDK未初始化时用 java.io.tmpdir）
     */
    public File getDataCacheDir() {
        Context context = CibnBase.mContext;
        File parent = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(parent, "cibn_dl");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 异步下载，完成后文件为 getDataCacheDir()/fileName
     */
    public void download(final String url, final String fileName, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(getDataCacheDir(), fileName);
                File temp = new File(file.getPath() + ".tmp");
                int progress = 0;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Lg.e(TAG, "download " + url + " --> http " + conn.getResponseCode());
                        listener.onFailed(url, progress);
                        return;
                    }
                    long total = conn.getContentLength();
                    long done = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            if (total > 0) {
                                progress = (int) (done * 100 / total);
                            }
                        }
                    }
                    if (!temp.renameTo(file)) {
                        throw new IOException("rename to " + file + " failed");
                    }
                    listener.onSuccess(url, file);
                } catch (Exception e) {
                    Lg.e(TAG, "download " + url + " failed: " + e);
                    temp.delete();
                    listener.onFailed(url, progress);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
