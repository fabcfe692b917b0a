/*
 * Holds the app's package name, version and MAC, an optional Glide disk cache and a five-thread
 * pool, and fetches JSON for a path through up to three fallbacks in turn. requestJson first tries
 * HttpUtil directly, up to twice; then the backup IP list that BackUpHostUrl gives for the host's
 * category; then PorxyClient. The two test flags skip stages so that one fallback can be used
 * alone. init must run first, because the getters and the PorxyClient STUN lookup rely on the MAC
 * it stores.
 */
package tv.fun.com.funnet;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.fun.com.funnet.aws.BackUpHostUrl;
import tv.fun.com.funnet.aws.HostHelper;
import tv.fun.com.funnet.imageload.DiskCacheKey;
import tv.fun.com.funnet.nat.DiscoveryInfo;
import tv.fun.com.funnet.nat.PorxyClient;
import tv.fun.com.funnet.util.HttpUtil;

public class ApiManager {

    private static final String TAG = "ApiManager";

    private static final int TRY_TIME = 2;
    private static final int FIRST_CONNECT_OUT_TIME = 3000;
    private static final int SECOND_CONNECT_OUT_TIME = 2000;

    /**
     * When true, requestJson skips the direct attempts and the PorxyClient stage, so only backup
     * IPs are tried.
     */
    private boolean testBackupIp = false;
    /**
     * When true, requestJson skips the direct and backup-IP stages, leaving only requestByP2P.
     */
    private boolean testP2P = false;

    private String mPackageName;
    private String mAppVersion;

    private String mMac;

    private DiskCache mDiskCache;
    /**
     * Core and maximum size are both five and the queue is unbounded, so extra tasks given to
     * excute wait in the queue instead of being rejected.
     */
    private ExecutorService mExecutor = new ThreadPoolExecutor(5, 5, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ApiManager");
            return thread;
        }
    });
    private static ApiManager sInstance = null;

    private ApiManager() {
    }

    /**
     * Created lazily on the first call, and the same instance is returned after that.
     */
    public static ApiManager getInstance() {
        if (sInstance == null) {
            sInstance = new ApiManager();
        }

        return sInstance;
    }

    /**
     * Leaves mDiskCache as it was, so without the other init overload getFileFromDisk returns
     * null.
     */
    public void init(String packageName, String versionName, String mac){
        mPackageName = packageName;
        mAppVersion = versionName;
        mMac = mac;
        PorxyClient.getInstance().getStunAddress(mMac);
    }

    public void init(String pluginName, String versionName, String mac, File imageDiskCacheFolder, long imageDiskCacheSize) {
        mPackageName = pluginName;
        mAppVersion = versionName;
        mMac = mac;

        // A null folder or a size of zero or less keeps the previous mDiskCache, which is null if
        // no cache was ever built.
        if (imageDiskCacheFolder != null && imageDiskCacheSize > 0) {
            mDiskCache = DiskLruCacheWrapper.get(imageDiskCacheFolder, imageDiskCacheSize);
        }
        PorxyClient.getInstance().getStunAddress(mMac);
    }

    public void setTestBackupIp(boolean enable) {
        testBackupIp = enable;
    }

    public void setTestP2P(boolean enable) {
        testP2P = enable;
    }

    public boolean isTestP2P() {
        return testP2P;
    }

    public boolean isTestBackupIp() {
        return testBackupIp;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getMac() {
        return mMac;
    }

    public DiskCache getDiskCache() {
        return mDiskCache;
    }

    /**
     * The key wraps the path in an ObjectKey with an empty signature, so it only matches entries
     * written under that same path with that signature. The method returns null for an empty path,
     * when there is no cache, or on a cache miss.
     */
    public File getFileFromDisk(String path) {
        File file = null;
        if (!TextUtils.isEmpty(path) && mDiskCache != null) {
            file = mDiskCache.get(new DiskCacheKey(new ObjectKey(path), EmptySignature.obtain()));
        }
        return file;
    }

    /**
     * A null params means GET with a 5000 ms read timeout, and anything else means POST. The
     * result is whatever the last stage that ran returned, so it may be null or empty.
     */
    public String requestJson(String path, String params) {
        String result = null;
        boolean isReturnNormal = false;
        // useDns is checked again on each pass, and the loop never runs while either test flag is
        // set.
        for (int i = 0; i < TRY_TIME && !testBackupIp && !testP2P && useDns(path); i++) {
            // The first try gets 3000 ms to connect and the second gets 2000 ms.
            int connectTimeOut = 3000;
            if (i == 1) {
                connectTimeOut = 2000;
            }
            try {
                if (params == null) {
                    result = HttpUtil.requestJsonGet(path, connectTimeOut, 5000);
                } else {
                    result = HttpUtil.requestJsonPost(path, params);
                }
                // An empty body counts as a failure, just like an exception, so the next try or
                // the next stage runs.
                if (!TextUtils.isEmpty(result)) {
                    isReturnNormal = true;
                } else {
                    isReturnNormal = false;
                    Log.e(TAG, "load josn INVALID_JSON");
                }
            } catch (Exception e) {
                isReturnNormal = false;
                Log.e(TAG, "load josn error", e);
            }
            if (isReturnNormal) {
                break;
            }
        }

        // Also runs when the direct loop was skipped, since isReturnNormal is still false then.
        if (!isReturnNormal && !testP2P) {
            result = getInstance().requestByBackupAwsIPs(path, params);
            if (!TextUtils.isEmpty(result)) {
                isReturnNormal = true;
            }
        }

        // Overwrites result even when the new value is null, so a failed backup stage leaves only
        // the P2P outcome.
        if (!isReturnNormal && !testBackupIp) {
            result = getInstance().requestByP2P(path, params);
        }

        return result;
    }

    /**
     * Returns false only when BackUpHostUrl.sErrorNum is above 5 and the host is in the backup
     * list. For example, successful backup-IP requests raise sErrorNum to at most 6, and 6 > 5, so
     * the direct attempts stop for those hosts.
     */
    private boolean useDns(String path) {
        if (BackUpHostUrl.sErrorNum > 5) {
            String host = BackUpHostUrl.getHost(path);
            if (HostHelper.getInstance().canRequest(host)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for hosts that canRequest rejects. The category index chosen here picks both
     * the backup IP array and the HostHelper slot that gets updated.
     */
    private String requestByBackupAwsIPs(String path, String params) {
        String result = null;
        String host = BackUpHostUrl.getHost(path);
        if (!HostHelper.getInstance().canRequest(host)) {
            return result;
        }
        int index = -1;
        // A random boolean, true about half the time, that goes to every getBackUpIp call of this
        // request.
        boolean isOddNumber = (Math.random() * 100) > 50 ? true : false;
        // The empty default means a host matching no category skips the loop, logs tag -1 and
        // returns null.
        String[] ipArray = new String[0];
        if (HostHelper.getInstance().isMemberService(host)) {
            ipArray = BackUpHostUrl.getBackupIpArray(0);
            index = 0;
        } else if (HostHelper.getInstance().isJOService(host)) {
            ipArray = BackUpHostUrl.getBackupIpArray(1);
            index = 1;
        } else if (HostHelper.getInstance().isJMService(host)) {
            ipArray = BackUpHostUrl.getBackupIpArray(2);
            index = 2;
        } else if (HostHelper.getInstance().isJVService(host)) {
            ipArray = BackUpHostUrl.getBackupIpArray(4);
            index = 4;
        } else if (HostHelper.getInstance().isJLService(host)) {
            ipArray = BackUpHostUrl.getBackupIpArray(3);
            index = 3;
        } else if (HostHelper.getInstance().isJSService(host)) {
            ipArray = BackUpHostUrl.getBackupIpArray(5);
            index = 5;
        } else if (HostHelper.getInstance().isJTService(host)) {
            ipArray = BackUpHostUrl.getBackupIpArray(6);
            index = 6;
        } else if (HostHelper.getInstance().isOrangeService(host)) {
            ipArray = BackUpHostUrl.getBackupIpArray(11);
            index = 11;
        } else if (HostHelper.getInstance().isJaTvService(host)) {
            ipArray = BackUpHostUrl.getBackupIpArray(12);
            index = 12;
        } else if (HostHelper.getInstance().isCloudService(host)) {
            ipArray = BackUpHostUrl.getBackupIpArray(14);
            index = 14;
        } else if (HostHelper.getInstance().isActivityService(host)) {
            ipArray = BackUpHostUrl.getBackupIpArray(13);
            index = 13;
        }

        Log.d(TAG, "tag:" + index);

        boolean isReturnNormal = false;

        // Tries the entries one at a time until one returns a non-empty body. A null list skips
        // that entry, and element 0 of the list is the URL that gets requested.
        for (int i = 0; i < ipArray.length; i++) {
            List<String> hostUrls = BackUpHostUrl.getBackUpIp(ipArray, i,
                    isOddNumber, path, index);
            if (hostUrls == null) {
                continue;
            }
            try {
                if (params == null) {
                    result = HttpUtil.requestJsonGetByBackupUrl(path, hostUrls.get(0), 1000, 5000);
                } else {
                    result = HttpUtil.requestJsonPostByBackupUrl(path, hostUrls.get(0), 1000, 5000, params);
                }

                if (!TextUtils.isEmpty(result)) {
                    // Success stores element 1 in the category's slot, and each failure clears
                    // that slot to null.
                    HostHelper.getInstance().setBackUpHost(hostUrls.get(1), index);
                    isReturnNormal = true;
                    // Raises sErrorNum only while it is 5 or less, so it tops out at 6, just
                    // enough to cross useDns's threshold.
                    if (BackUpHostUrl.sErrorNum <= 5) {
                        BackUpHostUrl.sErrorNum++;
                    }
                } else {
                    isReturnNormal = false;
                    Log.e(TAG, "load josn INVALID_JSON");
                    HostHelper.getInstance().setBackUpHost(null, index);
                }

            } catch (Exception e) {
                isReturnNormal = false;
                Log.e(TAG, "load josn error", e);
                HostHelper.getInstance().setBackUpHost(null, index);
            }
            if (isReturnNormal) {
                break;
            }
        }

        return result;
    }

    /**
     * Only hosts in HostHelper's NAT list get through. A result that PorxyClient already holds for
     * the path is returned at once, before any new request is sent.
     */
    private String requestByP2P(String path, String params) {
        String result = null;
        String host = BackUpHostUrl.getHost(path);
        if (!HostHelper.getInstance().canNatRequest(host)) {
            return result;
        }
        result = PorxyClient.getInstance().getJsonStr(path);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        if (DiscoveryInfo.isNatSuccess()) {
            PorxyClient.getInstance().request(path, params);
            Log.d(TAG, "PorxyClient.getInstance().request start");
            Object lock = new Object();
            // The lock is registered while its monitor is held, so another thread can only
            // synchronize on it and notify after wait has released it. wait returns after 5000 ms
            // at most.
            synchronized (lock) {
                PorxyClient.getInstance().putLock(path, lock);
                try {
                    lock.wait(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "PorxyClient.getInstance().request end");
            // Read again after the wait whether or not a notify came, so this can still be null or
            // empty.
            result = PorxyClient.getInstance().getJsonStr(path);
        } else {
            // Only starts a connection, then returns the empty result from the first lookup.
            PorxyClient.getInstance().connectPorxyServer();
        }

        return result;
    }

    /**
     * Queued on the five-thread pool, and runs later on a thread named "ApiManager".
     */
    public void excute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

}
