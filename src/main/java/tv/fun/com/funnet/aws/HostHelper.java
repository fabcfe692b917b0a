/*
 * Decides which hosts may use the backup-IP and NAT fallbacks, and sorts a host into a service
 * category by comparing it with fields taken from HttpUrl.getServerHost(). It also holds one
 * backup host per category, written by setBackUpHost with a numeric index after each backup-IP
 * attempt and read through the getters. The singleton builds its two host lists once, in the
 * constructor.
 */
package tv.fun.com.funnet.aws;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.fun.com.funnet.util.HttpUrl;

public class HostHelper {

    private static final String TAG = "HostHelper";

    private static HostHelper sInstance = null;

    private static final String HAS_INIT_SALITE = "has_init_sqlite";

    /**
     * Hosts for which canRequest is true. It has thirteen entries, while canNatHost has eleven,
     * leaving out the image and etc hosts.
     */
    private List<String> canBackUpHost = new ArrayList<String>();
    private List<String> canNatHost = new ArrayList<String>();

    /**
     * Evaluated once, when the singleton is built.
     */
    private String backup_home_host = HttpUrl.getServerHost();
    private String backup_tab_url_host = HttpUrl.getServerHost();
    private String backup_media_host = HttpUrl.getServerHost();
    private String backup_video_host = HttpUrl.getServerHost();
    private String backup_live_host = HttpUrl.getServerHost();
    private String backup_search_host = HttpUrl.getServerHost();
    private String backup_pay_host = HttpUrl.getServerHost();
    private String backup_image_host = HttpUrl.getServerHost();
    private String backup_orange_host = HttpUrl.getServerHost();
    private String backup_ja_tv_host = HttpUrl.getServerHost();
    private String backup_cloud_host = HttpUrl.getServerHost();
    private String backup_activity_host = HttpUrl.getServerHost();
    private String backup_etc_host = HttpUrl.getServerHost();

    /**
     * These start null, and setBackUpHost sets them back to null after a failed backup attempt.
     */
    private String jaBackUpHost;
    private String joBackUpHost;
    private String jmBackUpHost;
    private String jlBackUpHost;
    private String jvBackUpHost;
    private String jsBackUpHost;
    private String jtBackUpHost;
    private String funBackUpHost;
    private String imageBackUpHost;
    private String orangeBackUpHost;
    private String porxyBackUpHost;
    private String jatvBackUpHost;
    private String cloudBackUpHost;
    private String activityBackUpHost;
    private HashMap<String, Integer> porxyErrorNum;

    /**
     * The lists are filled only here, so nothing changes which hosts qualify after construction.
     */
    private HostHelper() {
        canBackUpHost.add(backup_orange_host);
        canBackUpHost.add(backup_home_host);
        canBackUpHost.add(backup_media_host);
        canBackUpHost.add(backup_video_host);
        canBackUpHost.add(backup_live_host);
        canBackUpHost.add(backup_search_host);
        canBackUpHost.add(backup_tab_url_host);
        canBackUpHost.add(backup_pay_host);
        canBackUpHost.add(backup_image_host);
        canBackUpHost.add(backup_ja_tv_host);
        canBackUpHost.add(backup_cloud_host);
        canBackUpHost.add(backup_activity_host);
        canBackUpHost.add(backup_etc_host);

        canNatHost.add(backup_home_host);
        canNatHost.add(backup_media_host);
        canNatHost.add(backup_video_host);
        canNatHost.add(backup_live_host);
        canNatHost.add(backup_search_host);
        canNatHost.add(backup_tab_url_host);
        canNatHost.add(backup_pay_host);
        canNatHost.add(backup_orange_host);
        canNatHost.add(backup_ja_tv_host);
        canNatHost.add(backup_cloud_host);
        canNatHost.add(backup_activity_host);

    }

    /**
     * Created lazily on the first call, with the same instance returned after that.
     */
    public static HostHelper getInstance() {
        if (sInstance == null) {
            sInstance = new HostHelper();
        }
        return sInstance;
    }

    public String getJoBackUpHost() {
        return joBackUpHost;
    }

    public String getJmBackUpHost() {
        return jmBackUpHost;
    }

    public String getJvBackUpHost() {
        return jvBackUpHost;
    }

    public String getJlBackUpHost() {
        return jlBackUpHost;
    }

    public String getJsBackUpHost() {
        return jsBackUpHost;
    }

    public String getJtBackUpHost() {
        return jtBackUpHost;
    }

    public String getOrangeBackUpHost() {
        return orangeBackUpHost;
    }

    public String getJatvBackUpHost() {
        return jatvBackUpHost;
    }

    public String getCloudBackUpHost() {
        return cloudBackUpHost;
    }

    public String getActivityBackUpHost() {
        return activityBackUpHost;
    }

    /**
     * Passing null clears a slot, and an index with no case changes nothing. The numbers must
     * match the indexes ApiManager uses, for example 4 for the video host and 3 for the live host.
     */
    public synchronized void setBackUpHost(String host, int index) {
        switch (index) {
            case 0:// ja
                jaBackUpHost = host;
                break;
            case 1:// jo
                joBackUpHost = host;
                break;
            case 2:// jm
                jmBackUpHost = host;
                break;
            case 3:// jl
                jlBackUpHost = host;
                break;
            case 4:// jv
                jvBackUpHost = host;
                break;
            case 5:// js
                jsBackUpHost = host;
                break;
            case 6:// jt
                jtBackUpHost = host;
                break;
            case 7:// fun.
                funBackUpHost = host;
                break;
            case 9:// img.
                imageBackUpHost = host;
                break;
            case 10:// porxy.
                porxyBackUpHost = host;
                break;
            case 11:// orange.
                orangeBackUpHost = host;
                break;
            case 12:// ja-tv.
                jatvBackUpHost = host;
                break;
            case 13:// activity
                activityBackUpHost = host;
                break;
            case 14:// cloud.
                cloudBackUpHost = host;
                break;
        }
    }

    public String getJaBackUpHost() {
        return jaBackUpHost;
    }

    public String getFunBackUpHost() {
        return funBackUpHost;
    }

    public String getPorxyBackUpHost() {
        return porxyBackUpHost;
    }

    /**
     * Unlike the other getters, this read is synchronized with setBackUpHost.
     */
    public synchronized String getImageBackUpHost() {
        return imageBackUpHost;
    }

    /**
     * Uses List.contains, which compares with equals. It gates requestByBackupAwsIPs and useDns.
     */
    public boolean canRequest(String host) {
        if (canBackUpHost.contains(host)) {
            return true;
        }
        return false;
    }

    /**
     * Gates requestByP2P in the same way.
     */
    public boolean canNatRequest(String host) {
        if (canNatHost.contains(host)) {
            return true;
        }
        return false;
    }

    /**
     * ApiManager tests these checks in a fixed order and takes the first match, so when two fields
     * hold the same host, the earlier check decides the index.
     */
    public boolean isMemberService(String host) {
        return backup_pay_host.equals(host);
    }

    public boolean isJOService(String host) {
        return backup_home_host.equals(host);
    }

    public boolean isJMService(String host) {
        return backup_media_host.equals(host);
    }

    public boolean isJVService(String host) {
        return backup_video_host.equals(host);
    }

    public boolean isJLService(String host) {
        return backup_live_host.equals(host);
    }

    public boolean isJSService(String host) {
        return backup_search_host.equals(host);
    }

    public boolean isJTService(String host) {
        return backup_tab_url_host.equals(host);
    }

    public boolean isOrangeService(String host) {
        return backup_orange_host.equals(host);
    }

    public boolean isJaTvService(String host) {
        return backup_ja_tv_host.equals(host);
    }

    public boolean isCloudService(String host) {
        return backup_cloud_host.equals(host);
    }

    public boolean isActivityService(String host) {
        return backup_activity_host.equals(host);
    }


}
