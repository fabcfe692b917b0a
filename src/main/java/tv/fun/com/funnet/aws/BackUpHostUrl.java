/*
 * Turns a request URL into a backup URL by keeping its path and query and swapping in a backup
 * origin, and keeps a list of backup origins for each service group. Each group's list is resolved
 * lazily. A cached array set through the setters comes first. Next comes a single host from
 * HostHelper. Failing both, a fetch is started through AwsIpManager. getBackupIpArray adds a
 * fallback to a one-element default holding HttpUrl.getServerOrigin(). The two getBackUpIp
 * overloads pick one origin from a caller-supplied array, either by index or at random. They
 * return the rewritten URL and that origin as a two-element list. All state is static and shared
 * by every caller.
 */
package tv.fun.com.funnet.aws;

import android.text.TextUtils;
import android.util.Log;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import tv.fun.com.funnet.util.HttpUrl;

/**
 * Static-only holder: every field and method is static, so the cached arrays and counters are
 * process-wide and any class can change them through the public setters.
 */
public class BackUpHostUrl {

    public final static String TAG = "BackUpHostUrl";
    /**
     * Positions in the list returned by getBackUpIp: the rewritten URL is added first (index 0)
     * and the chosen origin second (index 1).
     */
    public static final int URL_INDEX = 0;
    public static final int IP_INDEX = 1;

    /**
     * Group ids, used both as the type for getBackupIpArray and as the port argument that getIp
     * and the random getBackUpIp switch on; value 8 is not assigned to any group.
     */
    public static final int JA_BACK_UP = 0;
    public static final int JO_BACK_UP = 1;
    public static final int JM_BACK_UP = 2;
    public static final int JL_BACK_UP = 3;
    public static final int JV_BACK_UP = 4;
    public static final int JS_BACK_UP = 5;
    public static final int JT_BACK_UP = 6;
    public static final int FUN_BACK_UP = 7;
    /**
     * Matches no case in getBackupIpArray or either switch, so getBackupIpArray returns an empty
     * array for it and getIp goes straight to the caller's array.
     */
    public static final int NO_BACK_UP = -1;
    public static final int IMAGE_BACK_UP = 9;
    public static final int PORXY_BACK_UP = 10;
    public static final int ORANGE_BACK_UP = 11;
    public static final int JA_TV_BACK_UP = 12;
    public static final int ACTIVITY_BACK_UP = 13;
    public static final int CLOUD_BACK_UP = 14;
    public static final int ETC_BACK_UP = 15;


    /**
     * Limit on how many plain-HTTP requests each of the first two fetch stages may have made
     * before the getRemote_* methods move on to the next stage.
     */
    public static final int TRY_NUM = 5;
    public static final int IMAGE_TRY_NUM = 5;
    /**
     * Atomic, so increments from several threads are counted without extra locking.
     */
    public static AtomicInteger sImageLoaderErrorNum = new AtomicInteger(0);
    /**
     * Plain static int shared across the process; reads and writes have no synchronization.
     */
    public static int sErrorNum = 0;
    public static int MAX_PORXY_ERROR_NUM = 6;

    /**
     * Cached backup origins per group; null means not yet resolved, and once non-null the getter
     * returns the array as is without asking HostHelper again until a setter replaces it.
     */
    private static String[] remote_fun_ips;
    private static String[] remote_jo_ips;
    private static String[] remote_jm_ips;
    private static String[] remote_jl_ips;
    private static String[] remote_jv_ips;
    private static String[] remote_js_ips;
    private static String[] remote_jt_ips;
    private static String[] remote_ja_ips;
    private static String[] remote_orange_ips;
    private static String[] remote_ja_tv_ips;
    private static String[] remote_cloud_ips;
    private static String[] remote_activity_ips;
    private static String[] remote_porxy_ips;
    private static String[] remote_image_ips;

    /**
     * Each default holds the one value HttpUrl.getServerOrigin() returned when this class was
     * initialised; getBackupIpArray uses it when the remote array is null or empty.
     */
    private static String[] default_fun_ips = new String[]{HttpUrl.getServerOrigin()};
    private static String[] default_jo_ips = new String[]{HttpUrl.getServerOrigin()};
    private static String[] default_jm_ips = new String[]{HttpUrl.getServerOrigin()};
    private static String[] default_jl_ips = new String[]{HttpUrl.getServerOrigin()};
    private static String[] default_jv_ips = new String[]{HttpUrl.getServerOrigin()};
    private static String[] default_js_ips = new String[]{HttpUrl.getServerOrigin()};
    private static String[] default_jt_ips = new String[]{HttpUrl.getServerOrigin()};
    private static String[] default_ja_ips = new String[]{HttpUrl.getServerOrigin()};
    private static String[] default_orange_ips = new String[]{HttpUrl.getServerOrigin()};
    private static String[] default_ja_tv_ips = new String[]{HttpUrl.getServerOrigin()};
    private static String[] default_cloud_ips = new String[]{HttpUrl.getServerOrigin()};
    private static String[] default_activity_ips = new String[]{HttpUrl.getServerOrigin()};
    private static String[] default_porxy_ips = new String[]{HttpUrl.getServerOrigin()};
    private static String[] default_image_ips = new String[]{HttpUrl.getServerOrigin()};
    private static String[] default_etc_ips = new String[]{HttpUrl.getServerOrigin()};


    /**
     * One shared generator for the random pick in the private getBackUpIp; java.util.Random can be
     * used from several threads.
     */
    private static Random random = new Random();


    /**
     * Builds [backupUrl, origin] by parsing url, asking HostHelper whether its host may be
     * redirected, choosing an origin via getIp and joining origin + path + query. Any failure
     * along the way (empty or malformed url, host refused, no origin) returns null rather than an
     * empty list.
     */
    public static List<String> getBackUpIp(String[] ips, int id, boolean isFun, String url, int port) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Log.w(TAG, "beforeUrl:" + url);
        URL url2 = getURL(url);
        if (url2 == null) {
            return null;
        }
        String url2Host = url2.getHost();
        // HostHelper decides per host; a false answer stops here with null, so no origin is chosen
        // for hosts it refuses.
        boolean isKeep = HostHelper.getInstance().canRequest(url2Host);
        if (!isKeep) {
            return null;
        }
        List<String> urls = new ArrayList<String>();
        // Only path and query are carried over: scheme, user info, host, port and any #fragment of
        // the original are dropped, so the chosen origin must supply the scheme and authority
        // itself.
        String path = url2.getPath();
        String query = url2.getQuery();
        // With a configured HostHelper host for this port the ips array is not read at all;
        // otherwise ips must be non-null and id a valid index.
        String ip = getIp(ips, isFun, id, port);
        if (ip == null) {
            return null;
        }
        StringBuffer newUrl = new StringBuffer();
        newUrl.append(ip);
        newUrl.append(path);
        if (!TextUtils.isEmpty(query)) {
            newUrl.append("?");
            newUrl.append(query);
        }
        String backUpUrl = newUrl.toString();
        Log.w(TAG, "BackUpUrl:" + backUpUrl);
        // Order matters to callers that read the list by URL_INDEX and IP_INDEX.
        urls.add(backUpUrl);
        urls.add(ip);
        return urls;
    }

    /**
     * Returns the host part of url, or null when url is empty or cannot be parsed; no HostHelper
     * check is applied.
     */
    public static String getHost(String url) {
        URL url2 = getURL(url);
        if (url2 == null) {
            return null;
        }
        String url2Host = url2.getHost();
        return url2Host;
    }

    /**
     * Parses str with java.net.URL; returns null for an empty string or any parse failure, so
     * callers only need a null check.
     */
    private static URL getURL(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        URL url = null;
        try {
            url = new URL(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return url;
    }

    /**
     * Picks an origin for the given port: a HostHelper host when the switch covers that port and
     * HostHelper returns non-null, otherwise an element of ips chosen by id.
     */
    private static String getIp(String[] ips, boolean isFun, int id, int port) {
        String result = null;
        // Only the JO, JA, JM, JL, JV, JS, JT, FUN, IMAGE and PORXY ids consult HostHelper;
        // ORANGE, JA_TV, ACTIVITY, CLOUD, ETC and NO_BACK_UP fall through with result still null.
        // Only null falls through: an empty string from HostHelper is returned as the origin.
        switch (port) {
            case JO_BACK_UP:
                result = HostHelper.getInstance().getJoBackUpHost();
                break;
            case JA_BACK_UP:
                result = HostHelper.getInstance().getJaBackUpHost();
                break;
            case JM_BACK_UP:
                result = HostHelper.getInstance().getJmBackUpHost();
                break;
            case JL_BACK_UP:
                result = HostHelper.getInstance().getJlBackUpHost();
                break;
            case JV_BACK_UP:
                result = HostHelper.getInstance().getJvBackUpHost();
                break;
            case JS_BACK_UP:
                result = HostHelper.getInstance().getJsBackUpHost();
                break;
            case JT_BACK_UP:
                result = HostHelper.getInstance().getJtBackUpHost();
                break;
            case FUN_BACK_UP:
                result = HostHelper.getInstance().getFunBackUpHost();
                break;
            case IMAGE_BACK_UP:
                result = HostHelper.getInstance().getImageBackUpHost();
                break;
            case PORXY_BACK_UP:
                result = HostHelper.getInstance().getPorxyBackUpHost();
                break;
        }

        // No configured host: pick from the list, counting from the end unless isFun
        if (result == null) {
            if (!isFun) {
                // Example with three origins: id 0 gives ips[2], id 2 gives ips[0]; id must be
                // between 0 and ips.length - 1 or the array access throws.
                result = ips[ips.length - id - 1];
            } else {
                // Forward indexing: with three origins, id 0 gives ips[0] and id 2 gives ips[2].
                result = ips[id];
            }
        }

        return result;
    }

    /**
     * Resolves the FUN origins in three steps: cached array, then a single HostHelper host wrapped
     * in a one-element array and cached, then a fetch request through AwsIpManager.
     */
    public static String[] getRemote_fun_ips() {
        if (remote_fun_ips != null) {
            return remote_fun_ips;
        }
        String funBackUpHost = HostHelper.getInstance().getFunBackUpHost();
        // isEmpty rejects both null and "", so only a non-empty host is cached; otherwise the
        // cache stays null and the next call asks HostHelper again.
        if (!TextUtils.isEmpty(funBackUpHost)) {
            Log.d(TAG, "fun backup ip:" + funBackUpHost);
            remote_fun_ips = new String[]{funBackUpHost};
            return remote_fun_ips;
        }

        // Escalates by request counts: the first stage is used until its count reaches TRY_NUM,
        // then the second until it reaches TRY_NUM, then the HTTPS stage once. Example: counts 5,
        // 2 and 0 start a second-stage request; counts 5, 5 and 1 start nothing.
        if (AwsIpManager.getInstance().getBJHttpAwsRequestCount() < TRY_NUM) {
            AwsIpManager.getInstance().getAwsIpByHttp();
        } else if (AwsIpManager.getInstance().getWhAwsRequestCount() < TRY_NUM) {
            AwsIpManager.getInstance().getWhAwsIpByHttp();
        } else if (AwsIpManager.getInstance().getBJHttpsAwsRequestCount() < 1) {
            AwsIpManager.getInstance().getAwsIpByHttps();
        }
        // Returns the field as it stands after the call, which may still be null; getBackupIpArray
        // covers null with the default array.
        return remote_fun_ips;
    }

    /**
     * Replaces the cached FUN array; passing null makes the next getter call resolve again, and an
     * empty array is returned by the getter but replaced by the default in getBackupIpArray.
     */
    public static void setRemote_fun_ips(String[] ips) {
        remote_fun_ips = ips;
    }

    /**
     * Same three-step resolution as getRemote_fun_ips for the JO group, with the request counts
     * logged before the stage is chosen.
     */
    private static String[] getRemote_jo_ips() {
        if (remote_jo_ips != null) {
            return remote_jo_ips;
        }
        String joBackUpHost = HostHelper.getInstance().getJoBackUpHost();
        if (!TextUtils.isEmpty(joBackUpHost)) {
            Log.d(TAG, "jo backup ip:" + joBackUpHost);
            remote_jo_ips = new String[]{joBackUpHost};
            return remote_jo_ips;
        }

        // Each count is read once into a local, so the logged values are the ones the branch below
        // decides on.
        int bJHttpAwsRequestCount = AwsIpManager.getInstance().getBJHttpAwsRequestCount();
        int whAwsRequestCount = AwsIpManager.getInstance().getWhAwsRequestCount();
        int bJHttpsAwsRequestCount = AwsIpManager.getInstance().getBJHttpsAwsRequestCount();
        Log.d(TAG, "bJHttpAwsRequestCount:" + bJHttpAwsRequestCount + ", whAwsRequestCount:" + whAwsRequestCount + ", bJHttpsAwsRequestCount:" + bJHttpsAwsRequestCount);
        if (bJHttpAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getAwsIpByHttp();
        } else if (whAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getWhAwsIpByHttp();
        } else if (bJHttpsAwsRequestCount < 1) {
            AwsIpManager.getInstance().getAwsIpByHttps();
        }

        return remote_jo_ips;
    }

    /**
     * Same cache-replacing rule as setRemote_fun_ips; each group setter below only touches its own
     * field.
     */
    public static void setRemote_jo_ips(String[] ips) {
        remote_jo_ips = ips;
    }

    /**
     * Same resolution for the JM group, using getJmBackUpHost and caching into remote_jm_ips.
     */
    private static String[] getRemote_jm_ips() {
        if (remote_jm_ips != null) {
            return remote_jm_ips;
        }
        String jmBackUpHost = HostHelper.getInstance().getJmBackUpHost();
        if (!TextUtils.isEmpty(jmBackUpHost)) {
            Log.d(TAG, "jm backup ip:" + jmBackUpHost);
            remote_jm_ips = new String[]{jmBackUpHost};
            return remote_jm_ips;
        }

        int bJHttpAwsRequestCount = AwsIpManager.getInstance().getBJHttpAwsRequestCount();
        int whAwsRequestCount = AwsIpManager.getInstance().getWhAwsRequestCount();
        int bJHttpsAwsRequestCount = AwsIpManager.getInstance().getBJHttpsAwsRequestCount();
        Log.d(TAG, "bJHttpAwsRequestCount:" + bJHttpAwsRequestCount + ", whAwsRequestCount:" + whAwsRequestCount + ", bJHttpsAwsRequestCount:" + bJHttpsAwsRequestCount);
        if (bJHttpAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getAwsIpByHttp();
        } else if (whAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getWhAwsIpByHttp();
        } else if (bJHttpsAwsRequestCount < 1) {
            AwsIpManager.getInstance().getAwsIpByHttps();
        }

        return remote_jm_ips;
    }

    public static void setRemote_jm_ips(String[] ips) {
        remote_jm_ips = ips;
    }

    /**
     * Same resolution for the JL group, using getJlBackUpHost.
     */
    private static String[] getRemote_jl_ips() {
        if (remote_jl_ips != null) {
            return remote_jl_ips;
        }
        String jlBackUpHost = HostHelper.getInstance().getJlBackUpHost();
        if (!TextUtils.isEmpty(jlBackUpHost)) {
            Log.d(TAG, "jl backup ip:" + jlBackUpHost);
            remote_jl_ips = new String[]{jlBackUpHost};
            return remote_jl_ips;
        }

        int bJHttpAwsRequestCount = AwsIpManager.getInstance().getBJHttpAwsRequestCount();
        int whAwsRequestCount = AwsIpManager.getInstance().getWhAwsRequestCount();
        int bJHttpsAwsRequestCount = AwsIpManager.getInstance().getBJHttpsAwsRequestCount();
        Log.d(TAG, "bJHttpAwsRequestCount:" + bJHttpAwsRequestCount + ", whAwsRequestCount:" + whAwsRequestCount + ", bJHttpsAwsRequestCount:" + bJHttpsAwsRequestCount);
        if (bJHttpAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getAwsIpByHttp();
        } else if (whAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getWhAwsIpByHttp();
        } else if (bJHttpsAwsRequestCount < 1) {
            AwsIpManager.getInstance().getAwsIpByHttps();
        }

        return remote_jl_ips;
    }

    public static void setRemote_jl_ips(String[] ips) {
        remote_jl_ips = ips;
    }

    /**
     * Same resolution for the JV group, using getJvBackUpHost.
     */
    private static String[] getRemote_jv_ips() {
        if (remote_jv_ips != null) {
            return remote_jv_ips;
        }
        String jvBackUpHost = HostHelper.getInstance().getJvBackUpHost();
        if (!TextUtils.isEmpty(jvBackUpHost)) {
            Log.d(TAG, "jv backup ip:" + jvBackUpHost);
            remote_jv_ips = new String[]{jvBackUpHost};
            return remote_jv_ips;
        }

        int bJHttpAwsRequestCount = AwsIpManager.getInstance().getBJHttpAwsRequestCount();
        int whAwsRequestCount = AwsIpManager.getInstance().getWhAwsRequestCount();
        int bJHttpsAwsRequestCount = AwsIpManager.getInstance().getBJHttpsAwsRequestCount();
        Log.d(TAG, "bJHttpAwsRequestCount:" + bJHttpAwsRequestCount + ", whAwsRequestCount:" + whAwsRequestCount + ", bJHttpsAwsRequestCount:" + bJHttpsAwsRequestCount);
        if (bJHttpAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getAwsIpByHttp();
        } else if (whAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getWhAwsIpByHttp();
        } else if (bJHttpsAwsRequestCount < 1) {
            AwsIpManager.getInstance().getAwsIpByHttps();
        }

        return remote_jv_ips;
    }

    public static void setRemote_jv_ips(String[] ips) {
        remote_jv_ips = ips;
    }

    /**
     * Same resolution for the JS group, using getJsBackUpHost.
     */
    private static String[] getRemote_js_ips() {
        if (remote_js_ips != null) {
            return remote_js_ips;
        }
        String jsBackUpHost = HostHelper.getInstance().getJsBackUpHost();
        if (!TextUtils.isEmpty(jsBackUpHost)) {
            Log.d(TAG, "js backup ip:" + jsBackUpHost);
            remote_js_ips = new String[]{jsBackUpHost};
            return remote_js_ips;
        }

        int bJHttpAwsRequestCount = AwsIpManager.getInstance().getBJHttpAwsRequestCount();
        int whAwsRequestCount = AwsIpManager.getInstance().getWhAwsRequestCount();
        int bJHttpsAwsRequestCount = AwsIpManager.getInstance().getBJHttpsAwsRequestCount();
        Log.d(TAG, "bJHttpAwsRequestCount:" + bJHttpAwsRequestCount + ", whAwsRequestCount:" + whAwsRequestCount + ", bJHttpsAwsRequestCount:" + bJHttpsAwsRequestCount);
        if (bJHttpAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getAwsIpByHttp();
        } else if (whAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getWhAwsIpByHttp();
        } else if (bJHttpsAwsRequestCount < 1) {
            AwsIpManager.getInstance().getAwsIpByHttps();
        }

        return remote_js_ips;
    }

    public static void setRemote_js_ips(String[] ips) {
        remote_js_ips = ips;
    }

    /**
     * Same resolution for the JT group, using getJtBackUpHost; unlike most group getters it is
     * public.
     */
    public static String[] getRemote_jt_ips() {
        if (remote_jt_ips != null) {
            return remote_jt_ips;
        }
        String jtBackUpHost = HostHelper.getInstance().getJtBackUpHost();
        if (!TextUtils.isEmpty(jtBackUpHost)) {
            Log.d(TAG, "jt backup ip:" + jtBackUpHost);
            remote_jt_ips = new String[]{jtBackUpHost};
            return remote_jt_ips;
        }

        int bJHttpAwsRequestCount = AwsIpManager.getInstance().getBJHttpAwsRequestCount();
        int whAwsRequestCount = AwsIpManager.getInstance().getWhAwsRequestCount();
        int bJHttpsAwsRequestCount = AwsIpManager.getInstance().getBJHttpsAwsRequestCount();
        Log.d(TAG, "bJHttpAwsRequestCount:" + bJHttpAwsRequestCount + ", whAwsRequestCount:" + whAwsRequestCount + ", bJHttpsAwsRequestCount:" + bJHttpsAwsRequestCount);
        if (bJHttpAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getAwsIpByHttp();
        } else if (whAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getWhAwsIpByHttp();
        } else if (bJHttpsAwsRequestCount < 1) {
            AwsIpManager.getInstance().getAwsIpByHttps();
        }

        return remote_jt_ips;
    }

    public static void setRemote_jt_ips(String[] ips) {
        remote_jt_ips = ips;
    }

    /**
     * Same resolution for the JA group, using getJaBackUpHost.
     */
    private static String[] getRemote_ja_ips() {
        if (remote_ja_ips != null) {
            return remote_ja_ips;
        }
        String jaBackUpHost = HostHelper.getInstance().getJaBackUpHost();
        if (!TextUtils.isEmpty(jaBackUpHost)) {
            Log.d(TAG, "ja backup ip:" + jaBackUpHost);
            remote_ja_ips = new String[]{jaBackUpHost};
            return remote_ja_ips;
        }

        int bJHttpAwsRequestCount = AwsIpManager.getInstance().getBJHttpAwsRequestCount();
        int whAwsRequestCount = AwsIpManager.getInstance().getWhAwsRequestCount();
        int bJHttpsAwsRequestCount = AwsIpManager.getInstance().getBJHttpsAwsRequestCount();
        Log.d(TAG, "bJHttpAwsRequestCount:" + bJHttpAwsRequestCount + ", whAwsRequestCount:" + whAwsRequestCount + ", bJHttpsAwsRequestCount:" + bJHttpsAwsRequestCount);
        if (bJHttpAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getAwsIpByHttp();
        } else if (whAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getWhAwsIpByHttp();
        } else if (bJHttpsAwsRequestCount < 1) {
            AwsIpManager.getInstance().getAwsIpByHttps();
        }

        return remote_ja_ips;
    }

    public static void setRemote_ja_ips(String[] ips) {
        remote_ja_ips = ips;
    }

    /**
     * Same resolution for the ORANGE group, using getOrangeBackUpHost.
     */
    public static String[] getRemote_orange_ips() {
        if (remote_orange_ips != null) {
            return remote_orange_ips;
        }
        String orangeBackUpHost = HostHelper.getInstance().getOrangeBackUpHost();
        if (!TextUtils.isEmpty(orangeBackUpHost)) {
            Log.d(TAG, "orange backup ip:" + orangeBackUpHost);
            remote_orange_ips = new String[]{orangeBackUpHost};
            return remote_orange_ips;
        }
        int bJHttpAwsRequestCount = AwsIpManager.getInstance().getBJHttpAwsRequestCount();
        int whAwsRequestCount = AwsIpManager.getInstance().getWhAwsRequestCount();
        int bJHttpsAwsRequestCount = AwsIpManager.getInstance().getBJHttpsAwsRequestCount();
        Log.d(TAG, "bJHttpAwsRequestCount:" + bJHttpAwsRequestCount + ", whAwsRequestCount:" + whAwsRequestCount + ", bJHttpsAwsRequestCount:" + bJHttpsAwsRequestCount);
        if (bJHttpAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getAwsIpByHttp();
        } else if (whAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getWhAwsIpByHttp();
        } else if (bJHttpsAwsRequestCount < 1) {
            AwsIpManager.getInstance().getAwsIpByHttps();
        }

        return remote_orange_ips;
    }

    public static void setRemote_orange_ips(String[] ips) {
        remote_orange_ips = ips;
    }


    /**
     * Same resolution for the JA_TV group, using getJatvBackUpHost and caching into
     * remote_ja_tv_ips.
     */
    public static String[] getRemote_ja_tv_ips() {
        if (remote_ja_tv_ips != null) {
            return remote_ja_tv_ips;
        }
        String jatvBackUpHost = HostHelper.getInstance().getJatvBackUpHost();
        if (!TextUtils.isEmpty(jatvBackUpHost)) {
            Log.d(TAG, "orange backup ip:" + jatvBackUpHost);
            remote_ja_tv_ips = new String[]{jatvBackUpHost};
            return remote_ja_tv_ips;
        }
        int bJHttpAwsRequestCount = AwsIpManager.getInstance().getBJHttpAwsRequestCount();
        int whAwsRequestCount = AwsIpManager.getInstance().getWhAwsRequestCount();
        int bJHttpsAwsRequestCount = AwsIpManager.getInstance().getBJHttpsAwsRequestCount();
        Log.d(TAG, "bJHttpAwsRequestCount:" + bJHttpAwsRequestCount + ", whAwsRequestCount:" + whAwsRequestCount + ", bJHttpsAwsRequestCount:" + bJHttpsAwsRequestCount);
        if (bJHttpAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getAwsIpByHttp();
        } else if (whAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getWhAwsIpByHttp();
        } else if (bJHttpsAwsRequestCount < 1) {
            AwsIpManager.getInstance().getAwsIpByHttps();
        }

        return remote_ja_tv_ips;
    }

    public static void setRemote_ja_tv_ips(String[] ips) {
        remote_ja_tv_ips = ips;
    }


    /**
     * Same resolution for the CLOUD group, using getCloudBackUpHost.
     */
    public static String[] getRemote_cloud_ips() {
        if (remote_cloud_ips != null) {
            return remote_cloud_ips;
        }
        String cloudBackUpHost = HostHelper.getInstance().getCloudBackUpHost();
        if (!TextUtils.isEmpty(cloudBackUpHost)) {
            Log.d(TAG, "orange backup ip:" + cloudBackUpHost);
            remote_cloud_ips = new String[]{cloudBackUpHost};
            return remote_cloud_ips;
        }
        int bJHttpAwsRequestCount = AwsIpManager.getInstance().getBJHttpAwsRequestCount();
        int whAwsRequestCount = AwsIpManager.getInstance().getWhAwsRequestCount();
        int bJHttpsAwsRequestCount = AwsIpManager.getInstance().getBJHttpsAwsRequestCount();
        Log.d(TAG, "bJHttpAwsRequestCount:" + bJHttpAwsRequestCount + ", whAwsRequestCount:" + whAwsRequestCount + ", bJHttpsAwsRequestCount:" + bJHttpsAwsRequestCount);
        if (bJHttpAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getAwsIpByHttp();
        } else if (whAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getWhAwsIpByHttp();
        } else if (bJHttpsAwsRequestCount < 1) {
            AwsIpManager.getInstance().getAwsIpByHttps();
        }

        return remote_cloud_ips;
    }

    public static void setRemote_cloud_ips(String[] ips) {
        remote_cloud_ips = ips;
    }



    /**
     * Same resolution for the ACTIVITY group, using getActivityBackUpHost.
     */
    public static String[] getRemote_activity_ips() {
        if (remote_activity_ips != null) {
            return remote_activity_ips;
        }
        String activityBackUpHost = HostHelper.getInstance().getActivityBackUpHost();
        if (!TextUtils.isEmpty(activityBackUpHost)) {
            Log.d(TAG, "orange backup ip:" + activityBackUpHost);
            remote_activity_ips = new String[]{activityBackUpHost};
            return remote_activity_ips;
        }
        int bJHttpAwsRequestCount = AwsIpManager.getInstance().getBJHttpAwsRequestCount();
        int whAwsRequestCount = AwsIpManager.getInstance().getWhAwsRequestCount();
        int bJHttpsAwsRequestCount = AwsIpManager.getInstance().getBJHttpsAwsRequestCount();
        Log.d(TAG, "bJHttpAwsRequestCount:" + bJHttpAwsRequestCount + ", whAwsRequestCount:" + whAwsRequestCount + ", bJHttpsAwsRequestCount:" + bJHttpsAwsRequestCount);
        if (bJHttpAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getAwsIpByHttp();
        } else if (whAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getWhAwsIpByHttp();
        } else if (bJHttpsAwsRequestCount < 1) {
            AwsIpManager.getInstance().getAwsIpByHttps();
        }

        return remote_activity_ips;
    }

    public static void setRemote_activity_ips(String[] ips) {
        remote_activity_ips = ips;
    }






    /**
     * Same resolution for the IMAGE group, using getImageBackUpHost.
     */
    private static String[] getRemote_image_ips() {
        if (remote_image_ips != null) {
            return remote_image_ips;
        }
        String imageBackUpHost = HostHelper.getInstance().getImageBackUpHost();
        if (!TextUtils.isEmpty(imageBackUpHost)) {
            Log.d(TAG, "image backup ip:" + imageBackUpHost);
            remote_image_ips = new String[]{imageBackUpHost};
            return remote_image_ips;
        }

        int bJHttpAwsRequestCount = AwsIpManager.getInstance().getBJHttpAwsRequestCount();
        int whAwsRequestCount = AwsIpManager.getInstance().getWhAwsRequestCount();
        int bJHttpsAwsRequestCount = AwsIpManager.getInstance().getBJHttpsAwsRequestCount();
        Log.d(TAG, "bJHttpAwsRequestCount:" + bJHttpAwsRequestCount + ", whAwsRequestCount:" + whAwsRequestCount + ", bJHttpsAwsRequestCount:" + bJHttpsAwsRequestCount);
        if (bJHttpAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getAwsIpByHttp();
        } else if (whAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getWhAwsIpByHttp();
        } else if (bJHttpsAwsRequestCount < 1) {
            AwsIpManager.getInstance().getAwsIpByHttps();
        }
        return remote_image_ips;
    }

    public static void setRemote_image_ips(String[] ips) {
        remote_image_ips = ips;
    }


    /**
     * Same resolution for the PORXY group, using getPorxyBackUpHost.
     */
    public static String[] getRemote_porxy_ips() {
        if (remote_porxy_ips != null) {
            return remote_porxy_ips;
        }
        String porxyBackUpHost = HostHelper.getInstance().getPorxyBackUpHost();
        if (!TextUtils.isEmpty(porxyBackUpHost)) {
            Log.d(TAG, "porxy backup ip:" + porxyBackUpHost);
            remote_porxy_ips = new String[]{porxyBackUpHost};
            return remote_porxy_ips;
        }

        int bJHttpAwsRequestCount = AwsIpManager.getInstance().getBJHttpAwsRequestCount();
        int whAwsRequestCount = AwsIpManager.getInstance().getWhAwsRequestCount();
        int bJHttpsAwsRequestCount = AwsIpManager.getInstance().getBJHttpsAwsRequestCount();
        Log.d(TAG, "bJHttpAwsRequestCount:" + bJHttpAwsRequestCount + ", whAwsRequestCount:" + whAwsRequestCount + ", bJHttpsAwsRequestCount:" + bJHttpsAwsRequestCount);
        if (bJHttpAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getAwsIpByHttp();
        } else if (whAwsRequestCount < TRY_NUM) {
            AwsIpManager.getInstance().getWhAwsIpByHttp();
        } else if (bJHttpsAwsRequestCount < 1) {
            AwsIpManager.getInstance().getAwsIpByHttps();
        }

        return remote_porxy_ips;
    }

    public static void setRemote_porxy_ips(String[] ips) {
        remote_porxy_ips = ips;
    }

    /**
     * Maps a group id to its origin array: the group's remote getter first, its default when that
     * yields null or an empty array. The result is shared static state, so callers see the same
     * array instance.
     */
    public static String[] getBackupIpArray(int type) {
        // Starting from an empty array means an id with no case, including NO_BACK_UP and 8,
        // returns a zero-length array, not null.
        String[] result = {};
        switch (type) {
            case FUN_BACK_UP:
                result = getRemote_fun_ips();
                // Checked after the getter returns, so a fetch the getter started does not delay
                // this call; the default is used until the cache is filled.
                if(null == result || result.length == 0){
                    result = default_fun_ips;
                }
                break;
            case JO_BACK_UP:
                result = getRemote_jo_ips();
                if(null == result || result.length == 0){
                    result = default_jo_ips;
                }
                break;
            case JM_BACK_UP:
                result = getRemote_jm_ips();
                if(null == result || result.length == 0){
                    result = default_jm_ips;
                }
                break;
            case JL_BACK_UP:
                result = getRemote_jl_ips();
                if(null == result || result.length == 0){
                    result = default_jl_ips;
                }
                break;
            case JV_BACK_UP:
                result = getRemote_jv_ips();
                if(null == result || result.length == 0){
                    result = default_jv_ips;
                }
                break;
            case JS_BACK_UP:
                result = getRemote_js_ips();
                if(null == result || result.length == 0){
                    result = default_js_ips;
                }
                break;
            case JT_BACK_UP:
                result = getRemote_jt_ips();
                if(null == result || result.length == 0){
                    result = default_jt_ips;
                }
                break;
            case JA_BACK_UP:
                result = getRemote_ja_ips();
                if(null == result || result.length == 0){
                    result = default_ja_ips;
                }
                break;
            case ORANGE_BACK_UP:
                result = getRemote_orange_ips();
                if(null == result || result.length == 0){
                    result = default_orange_ips;
                }
                break;
            case PORXY_BACK_UP:
                result = getRemote_porxy_ips();
                if(null == result || result.length == 0){
                    result = default_porxy_ips;
                }
                break;
            case JA_TV_BACK_UP:
                result = getRemote_ja_tv_ips();
                if(null == result || result.length == 0){
                    result = default_ja_tv_ips;
                }
                break;
            case ACTIVITY_BACK_UP:
                result = getRemote_activity_ips();
                if(null == result || result.length == 0){
                    result = default_activity_ips;
                }
                break;
            case CLOUD_BACK_UP:
                result = getRemote_cloud_ips();
                if(null == result || result.length == 0){
                    result = default_cloud_ips;
                }
                break;
            case IMAGE_BACK_UP:
                result = getRemote_image_ips();
                if(null == result || result.length == 0){
                    result = default_image_ips;
                }
                break;
            // ETC has no remote array or getter and always returns its default; the log prints the
            // array reference, not its contents.
            case ETC_BACK_UP:
                result = default_etc_ips;
                Log.d(TAG,"getBackupIpArray, ETC_BACK_UP:"+result);
                break;
        }
        return result;
    }

    /**
     * Same parse, host check and URL assembly as the five-argument overload, but the origin comes
     * from a random pick in ips instead of an index.
     */
    public static List<String> getBackUpIp(String[] ips, String url, int port) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        Log.w(TAG,"beforeUrl:"+url);
        URL url2 = getURL(url);
        if(url2 == null){
            return null;
        }
        String url2Host = url2.getHost();
        boolean isKeep = HostHelper.getInstance().canRequest(url2Host);
        if(!isKeep){
            return null;
        }
        List<String> urls = new ArrayList<String>();
        String path = url2.getPath();
        String query = url2.getQuery();
        // A null origin returns null here too; only a null HostHelper image host leads to the
        // random pick.
        String ip = getBackUpIp(ips,port);
        if(ip == null){
            return null;
        }
        StringBuffer newUrl = new StringBuffer();
        newUrl.append(ip);
        newUrl.append(path);
        if (!TextUtils.isEmpty(query)) {
            newUrl.append("?");
            newUrl.append(query);
        }
        String backUpUrl = newUrl.toString();
        Log.w(TAG,"BackUpUrl:"+backUpUrl);
        urls.add(backUpUrl);
        urls.add(ip);
        return urls;
    }
    /**
     * Only IMAGE_BACK_UP asks HostHelper first; every other port goes straight to a random element
     * of ips.
     */
    private static String getBackUpIp(String[] ips, int port) {
        String result = null;
        switch (port) {
            case IMAGE_BACK_UP:
                result = HostHelper.getInstance().getImageBackUpHost();
                break;
        }
        // ips must be non-null and non-empty: nextInt(0) throws IllegalArgumentException. With
        // three origins nextInt(3) gives index 0, 1 or 2 with equal odds.
        if(result == null){
            result = ips[random.nextInt(ips.length)];
        }
        return result;
    }
}
