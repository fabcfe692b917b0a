/*
 * Fetches an IP list from three remote sources on a single background thread: BJ over HTTP, BJ
 * over HTTPS and WH over HTTP. Each source has its own loading flag and attempt counter. A task
 * returns early once setLoadSuccess has been called, while its source's flag is set, or once its
 * attempt cap is reached. The flags are set but never cleared by the tasks, so the caller must
 * call stopLoading after a result before that source can run again. Responses go to an
 * OnlineUpdateIpCallback, or it gets an error.
 */
package tv.fun.com.funnet.aws;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import tv.fun.com.funnet.ApiManager;
import tv.fun.com.funnet.util.HttpUrl;
import tv.fun.com.funnet.util.HttpUtil;

public class AwsIpManager {

    private static final String TAG = "AwsIpManager";

    /**
     * These timeouts are used only for the backup-IP retry in httpGetRequest.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 5000;
    /**
     * For example, after five BJ HTTP attempts the counter is 5, and later getAwsIpByHttp tasks
     * return at once.
     */
    public static final int MAX_LOAD_COUNT = 5;
    public static final int MAX_HTTPS_LOAD_COUNT = 1;

    private static AwsIpManager sInstance = null;

    /**
     * Once true, every later task returns at its first check.
     */
    private AtomicBoolean loadSuccess = new AtomicBoolean(false);

    private AtomicBoolean isBJLoading = new AtomicBoolean(false);
    private AtomicInteger mBJLoadCount = new AtomicInteger(0);

    private AtomicBoolean isBJHttpsLoading = new AtomicBoolean(false);
    private AtomicInteger mBJHttpsLoadCount = new AtomicInteger(0);

    private AtomicBoolean isWHLoading = new AtomicBoolean(false);
    private AtomicInteger mWHLoadCount = new AtomicInteger(0);

    /**
     * One thread with a queue of one and DiscardPolicy: when a task is running and one is already
     * queued, further execute calls are silently dropped.
     */
    private ExecutorService mExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1), new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AwsIpThread");
            return thread;
        }
    }, new ThreadPoolExecutor.DiscardPolicy());

    private AwsIpManager() {
    }

    public static AwsIpManager getInstance() {
        if (sInstance == null) {
            sInstance = new AwsIpManager();
        }
        return sInstance;
    }

    public void getAwsIpByHttp() {
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (loadSuccess.get()) {
                    return;
                }
                if (isBJLoading.get()) {
                    return;
                }
                // The separate get and set are not interleaved, because every task runs on the one
                // executor thread.
                int count = mBJLoadCount.get();
                if (count >= MAX_LOAD_COUNT) {
                    return;
                }

                Log.d(TAG, "load bj http aws count:" + count);

                // Stays true until stopLoading, blocking later BJ HTTP tasks even after this
                // request has finished.
                isBJLoading.set(true);
                mBJLoadCount.set(count + 1);
                OnlineUpdateIpCallback callback = new OnlineUpdateIpCallback(false);
                String url = HttpUrl.getAwsIpHttpUrl(ApiManager.getInstance()
                        .getMac());
                Log.d(TAG, "getAwsIpByHttp, url:" + url);
                httpGetRequest(url, callback);
                try {
                    // The pause keeps the only thread busy, so calls made during it either fill
                    // the single queue slot or are discarded.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getWhAwsIpByHttp() {
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (loadSuccess.get()) {
                    return;
                }
                if (isWHLoading.get()) {
                    return;
                }
                int count = mWHLoadCount.get();
                if (count >= MAX_LOAD_COUNT) {
                    return;
                }

                Log.d(TAG, "load wh aws count:" + count);

                // Like the BJ flag, this stays set until stopLoading clears it.
                isWHLoading.set(true);
                mWHLoadCount.set(count + 1);
                OnlineUpdateIpCallback callback = new OnlineUpdateIpCallback(false);
                String url = HttpUrl.getWhAwsIpUrl(ApiManager.getInstance().getMac());
                Log.d(TAG, "getWhAwsIp, url:" + url);
                httpGetRequest(url, callback);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getAwsIpByHttps() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (loadSuccess.get()) {
                    return;
                }
                if (isBJHttpsLoading.get()) {
                    return;
                }
                int httpsCount = mBJHttpsLoadCount.get();
                // The cap is one, so the HTTPS source is tried at most once unless the counter is
                // reset.
                if (httpsCount >= MAX_HTTPS_LOAD_COUNT) {
                    return;
                }

                Log.d(TAG, "load bj https aws count:" + httpsCount);

                isBJHttpsLoading.set(true);
                mBJHttpsLoadCount.set(httpsCount + 1);
                OnlineUpdateIpCallback callback = new OnlineUpdateIpCallback(false);
                String url = HttpUrl.getAwsIpHttpsUrl(ApiManager.getInstance().getMac());
                Log.d(TAG, "getAwsIpByHttps, url:" + url);
                httpGetRequest(url, callback);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counts attempts started, whether or not they succeeded.
     */
    public int getBJHttpAwsRequestCount() {
        return mBJLoadCount.get();
    }

    public int getBJHttpsAwsRequestCount() {
        return mBJHttpsLoadCount.get();
    }

    public int getWhAwsRequestCount() {
        return mWHLoadCount.get();
    }

    /**
     * Clears all three flags so each source may run again, within its attempt cap.
     */
    public void stopLoading() {
        isBJLoading.set(false);
        isBJHttpsLoading.set(false);
        isWHLoading.set(false);
    }

    public void setLoadSuccess() {
        loadSuccess.set(true);
    }

    /**
     * Tries a direct GET first. On an exception or an empty body it retries once through backup IP
     * array 15. Exactly one callback method is called, except when no backup URL exists.
     */
    private void httpGetRequest(String url, OnlineUpdateIpCallback callback) {
        String result = null;
        boolean isNormalReturn;
        try {
            result = HttpUtil.requestJsonGet(url);
            isNormalReturn = TextUtils.isEmpty(result) ? false : true;
        } catch (Exception e) {
            isNormalReturn = false;
        }

        if (!isNormalReturn) {
            try {
                List<String> backUpIpList = BackUpHostUrl.getBackUpIp(BackUpHostUrl.getBackupIpArray(15),
                        url, 15);
                // Returning here means the callback gets neither a result nor an error.
                if (backUpIpList == null) {
                    return;
                }
                result = HttpUtil.requestJsonGetByBackupUrl(url, backUpIpList.get(0),
                        CONNECTION_TIMEOUT, READ_TIMEOUT);
                // Set even if the backup returned an empty body, which is then reported as an
                // error below.
                isNormalReturn = true;
            } catch (Exception e) {
                isNormalReturn = false;
            }
        }

        if (isNormalReturn) {
            if (TextUtils.isEmpty(result) == false) {
                // A body starting with "<" is markup, not the expected data, so a fixed
                // user-facing message is reported as an error.
                if (result.startsWith("<")) {
                    if (callback != null) {
                        callback.onDataLoadError("当前网络异常，请重启路由器后再试");
                    }
                } else {
                    if (callback != null) {
                        callback.onDataLoadFinished(url, result);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onDataLoadError("");
                }
            }
        } else {
            if (callback != null) {
                callback.onDataLoadError("");
            }
        }

    }

}
