/*
 * Handles the result of an online IP-list request. It parses a JSON reply, copies each named
 * host's IP array into BackUpHostUrl as a remote backup list, and, when built with NAT enabled,
 * sets the STUN server and starts NAT on the proxy client. The reply must carry retcode "200" and
 * an "ips" object holding every expected key. A missing key throws, lands in the outer catch, and
 * leaves every BackUpHostUrl list untouched and load success unset. The error path stops loading
 * and, with NAT enabled, starts NAT with whatever STUN settings are already in place.
 */
package tv.fun.com.funnet.aws;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.fun.com.funnet.nat.DiscoveryInfo;
import tv.fun.com.funnet.nat.PorxyClient;

public class OnlineUpdateIpCallback {
    private static final String TAG = "OnlineUpdateIpCallback";

    /**
     * Set once from the constructor; decides whether STUN entries in a reply, or a failed load,
     * trigger NAT traversal.
     */
    private boolean mShouldNat = false;

    public OnlineUpdateIpCallback(boolean natUpload) {
        mShouldNat = natUpload;
    }

    /**
     * tag is not read; response must be the full JSON body of the reply.
     */
    public void onDataLoadFinished(String tag, String response) {

        try {
            JSONObject jsonObjectp = new JSONObject(response);
            String code = jsonObjectp.getString("retcode");
            JSONObject jsoWeb = jsonObjectp.getJSONObject("ips");

            // A non-"200" retcode returns here, and this early return also skips the stopLoading
            // call after the try block.
            if (jsoWeb == null || !"200".equals(code)) {
                return;
            }

            // One list per host key; every list is filled before any is published, so a reply that
            // fails partway publishes nothing.
            List list = new ArrayList<String>();
            List jo = new ArrayList<String>();
            List jm = new ArrayList<String>();
            List jv = new ArrayList<String>();
            List jl = new ArrayList<String>();
            List js = new ArrayList<String>();
            List jt = new ArrayList<String>();
            List fun = new ArrayList<String>();
            List img = new ArrayList<String>();
            List orange = new ArrayList<String>();
            List porxy_ips = new ArrayList<String>();
            List activity_ip = new ArrayList<String>();
            List cloud_ip = new ArrayList<String>();
            List ja_tv_ip = new ArrayList<String>();

            // Each getJSONArray below throws if its key is missing, which aborts the whole update;
            // an empty array is accepted and yields an empty backup list.
            JSONArray jaip_ips = jsoWeb.getJSONArray("ja.funtv.bestv.com.cn");

            for (int i = 0; i < jaip_ips.length(); i++) {
                list.add(jaip_ips.getString(i));
            }

            JSONArray joip_ips = jsoWeb.getJSONArray("jo.funtv.bestv.com.cn");

            for (int i = 0; i < joip_ips.length(); i++) {
                jo.add(joip_ips.getString(i));
            }

            JSONArray jmip_ips = jsoWeb.getJSONArray("jm.funtv.bestv.com.cn");

            for (int i = 0; i < jmip_ips.length(); i++) {
                jm.add(jmip_ips.getString(i));
            }

            JSONArray jvip_ips = jsoWeb.getJSONArray("jv.funtv.bestv.com.cn");

            for (int i = 0; i < jvip_ips.length(); i++) {
                jv.add(jvip_ips.getString(i));
            }

            JSONArray jlip_ips = jsoWeb.getJSONArray("jl.funtv.bestv.com.cn");

            for (int i = 0; i < jlip_ips.length(); i++) {
                jl.add(jlip_ips.getString(i));
            }

            JSONArray jsip_ips = jsoWeb.getJSONArray("js.funtv.bestv.com.cn");

            for (int i = 0; i < jsip_ips.length(); i++) {
                js.add(jsip_ips.getString(i));
            }

            JSONArray jtip_ips = jsoWeb.getJSONArray("jt.funtv.bestv.com.cn");

            for (int i = 0; i < jtip_ips.length(); i++) {
                jt.add(jtip_ips.getString(i));
            }

            JSONArray jfun_ips = jsoWeb.getJSONArray("fun_ips");

            for (int i = 0; i < jfun_ips.length(); i++) {
                fun.add(jfun_ips.getString(i));
            }

            JSONArray jimg_ips = jsoWeb.getJSONArray("img.funtv.bestv.com.cn");

            for (int i = 0; i < jimg_ips.length(); i++) {
                img.add(jimg_ips.getString(i));
            }

            JSONArray jporxy_ips = jsoWeb.getJSONArray("porxy_ips");

            for (int i = 0; i < jporxy_ips.length(); i++) {
                porxy_ips.add(jporxy_ips.getString(i));
            }

            JSONArray jorange_ips = jsoWeb.getJSONArray("orange.funtv.bestv.com.cn");

            for (int i = 0; i < jorange_ips.length(); i++) {
                orange.add(jorange_ips.getString(i));
            }

            JSONArray jactivity_ip = jsoWeb.getJSONArray("activities-tvapi.obrilor.com");

            for (int i = 0; i < jactivity_ip.length(); i++) {
                activity_ip.add(jactivity_ip.getString(i));
            }

            JSONArray jcloud_ip = jsoWeb.getJSONArray("oss-example-bj.cnixpcloud.com");

            for (int i = 0; i < jcloud_ip.length(); i++) {
                cloud_ip.add(jcloud_ip.getString(i));
            }

            JSONArray jja_tv_ip = jsoWeb.getJSONArray("ja-tv.obrilor.com");

            for (int i = 0; i < jja_tv_ip.length(); i++) {
                ja_tv_ip.add(jja_tv_ip.getString(i));
            }

            JSONArray stun_data = jsoWeb.getJSONArray("stun");

                for (int i = 0; i < stun_data.length(); i++) {
                    try {
                        String result = stun_data.getString(i);

                        if(result.contains("_")){
                            String[] resultStr = result.split("_");
                            String ip = resultStr[0];
                            int port = -1;

                            port = Integer.valueOf(resultStr[1]);
                            // Only the exact text "on" counts as open; any other state is treated
                            // as closed.
                            boolean isOpen = "on".equals(resultStr[2])?true:false;
                            Log.d(TAG, "etc result stun ip:" + ip + ", port:" + port + ",on:" + isOpen);

                            // Without NAT enabled, the entry is only logged.
                            if (mShouldNat) {
                                if (!isOpen) {
                                    continue;
                                }

                                // 使用下发的stun服务器ip和port进行nat穿透
                                if (!TextUtils.isEmpty(ip) && port != -1) {
                                    DiscoveryInfo.setStunserver(ip);
                                    DiscoveryInfo.setStunport(port);
                                }

                                // startNat runs for every open entry, not just the first, so the
                                // last open entry's server is the one left in DiscoveryInfo; with
                                // an empty ip it still runs on the earlier settings.
                                PorxyClient.getInstance().startNat();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            // Reached only after every key and the STUN loop are processed; each raw list becomes
            // a String array sized to its contents.
            BackUpHostUrl.setRemote_ja_ips((String[]) list.toArray(new String[list.size()]));
            BackUpHostUrl.setRemote_jo_ips((String[]) jo.toArray(new String[jo.size()]));
            BackUpHostUrl.setRemote_jm_ips((String[]) jm.toArray(new String[jm.size()]));
            BackUpHostUrl.setRemote_jv_ips((String[]) jv.toArray(new String[jv.size()]));
            BackUpHostUrl.setRemote_jl_ips((String[]) jl.toArray(new String[jl.size()]));
            BackUpHostUrl.setRemote_jt_ips((String[]) jt.toArray(new String[jt.size()]));
            BackUpHostUrl.setRemote_js_ips((String[]) js.toArray(new String[js.size()]));
            BackUpHostUrl.setRemote_fun_ips((String[]) fun.toArray(new String[fun.size()]));
            BackUpHostUrl.setRemote_image_ips((String[]) img.toArray(new String[img.size()]));
            BackUpHostUrl.setRemote_porxy_ips((String[]) porxy_ips.toArray(new String[porxy_ips.size()]));
            BackUpHostUrl.setRemote_orange_ips((String[]) orange.toArray(new String[orange.size()]));
            BackUpHostUrl.setRemote_ja_tv_ips((String[]) ja_tv_ip.toArray(new String[ja_tv_ip.size()]));
            BackUpHostUrl.setRemote_cloud_ips((String[]) cloud_ip.toArray(new String[cloud_ip.size()]));
            BackUpHostUrl.setRemote_activity_ips((String[]) activity_ip.toArray(new String[activity_ip.size()]));

            // Marked successful only once all fourteen lists have been published.
            AwsIpManager.getInstance().setLoadSuccess();


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs after a success or a caught exception, but not after the non-200 return above.
        AwsIpManager.getInstance().stopLoading();
    }

    /**
     * Called when the request fails; no STUN settings are updated here, so NAT starts with the
     * values DiscoveryInfo already holds.
     */
    public void onDataLoadError(String error) {
        Log.d(TAG, error);
        AwsIpManager.getInstance().stopLoading();

        if (mShouldNat) {
            PorxyClient.getInstance().startNat(); //离线情况启动nat
        }
    }
}
