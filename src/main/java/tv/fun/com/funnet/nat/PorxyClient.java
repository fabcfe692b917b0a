/*
 * Client side of a UDP relay that runs through a peer reached by NAT traversal. It fetches relay
 * settings over HTTP, asks the STUN server for a proxy peer, and sends encrypted URL or image
 * requests to that peer. The checks that gate each send (UDP blocked, proxy address known, server
 * started, NAT success) read DiscoveryInfo, which ProxyServer fills in as replies arrive. Replies
 * come back asynchronously: ProxyServer rebuilds chunks in mCacheJsonStr, stores the finished text
 * in mJsonStr and calls releaseLock, which wakes a caller that registered a monitor with putLock
 * for the same URL.
 */
package tv.fun.com.funnet.nat;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import tv.fun.com.funnet.aws.BackUpHostUrl;
import tv.fun.com.funnet.aws.OnlineUpdateIpCallback;
import tv.fun.com.funnet.util.AESUtils;
import tv.fun.com.funnet.util.HttpUrl;
import tv.fun.com.funnet.util.HttpUtil;

public class PorxyClient {

    private static final String TAG = "Proxy";

    /**
     * Timeouts in milliseconds (10000 connect, 5000 read), used only for the retry through a
     * backup host in httpGetRequest.
     */
    public static final int CONNECTION_TIMEOUT = 1000 * 10;
    public static final int READ_TIMEOUT = 1000 * 5;

    private static PorxyClient sInstance;
    private Discovery mDiscovery = null;

    /**
     * Limits the attempts in connectPorxyServer and supplies the sequence value written into each
     * header; this class never resets it.
     */
    public AtomicInteger mConnectPorxyNum = new AtomicInteger(0);
    /**
     * URL to the monitor object a waiting caller blocks on; releaseLock notifies it and then drops
     * the entry.
     */
    private ConcurrentHashMap<String, Object> mLock = new ConcurrentHashMap<>();
    /**
     * Finished, decrypted responses keyed by URL, written by ProxyServer.handJson; nothing in this
     * class removes entries.
     */
    private ConcurrentHashMap<String, String> mJsonStr = new ConcurrentHashMap<>();
    /**
     * Keys have the form "ip_port" and values are the time in milliseconds when a datagram last
     * came from that address.
     */
    private ConcurrentHashMap<String, Long> mAddress = new ConcurrentHashMap<>();
    /**
     * Partial responses keyed by URL, holding received chunks and "$index$" placeholders for
     * chunks still missing.
     */
    private ConcurrentHashMap<String, String> mCacheJsonStr = new ConcurrentHashMap<>();

    private PorxyClient() {
    }

    public static PorxyClient getInstance() {
        if (sInstance == null) {
            sInstance = new PorxyClient();
        }
        return sInstance;
    }


    /**
     * Runs on a new thread and tries three sources in order: the HTTP URL, the WH URL, then the
     * HTTPS URL. The first non-empty body goes to the callback and the remaining sources are not
     * tried. If all three are empty, the callback gets onDataLoadError. An exception is only
     * logged and the callback hears nothing. Each attempt can also fall back to a backup host
     * inside httpGetRequest.
     */
    public void getStunAddress(final String mac) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OnlineUpdateIpCallback callback = new OnlineUpdateIpCallback(true);
                    String url = HttpUrl.getAwsIpHttpUrl(mac);
                    Log.d(TAG, "" + url);
                    String etcjson = httpGetRequest(url);
                    if (!TextUtils.isEmpty(etcjson)) {
                        callback.onDataLoadFinished(url, etcjson);
                    } else {
                        String wh_url = HttpUrl.getWhAwsIpUrl(mac);
                        Log.d(TAG, "" + wh_url);
                        String wh_etcjson = httpGetRequest(wh_url);
                        if (!TextUtils.isEmpty(wh_etcjson)) {
                            callback.onDataLoadFinished(wh_url, wh_etcjson);
                        } else {
                            String https_url = HttpUrl.getAwsIpHttpsUrl(mac);
                            Log.d(TAG, "getAwsIpHttpsUrl, url:" + https_url);
                            String https_etcjson = httpGetRequest(https_url);
                            if (!TextUtils.isEmpty(https_etcjson)) {
                                callback.onDataLoadFinished(https_url, https_etcjson);
                            } else {
                                callback.onDataLoadError("load etc error");
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "load josn error", e);
                }
            }
        }).start();
    }

    /**
     * Tries a direct GET first. On an empty result or an exception it asks BackUpHostUrl for a
     * backup IP list and retries once against the first entry. Failure always comes back as null,
     * never as an empty string.
     */
    private String httpGetRequest(String url) {
        String json = null;
        try {
            json = HttpUtil.requestJsonGet(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(json)) {
            return json;
        } else {
            int backUpType = 15;
            List<String> backUpIpList = BackUpHostUrl.getBackUpIp(BackUpHostUrl.getBackupIpArray(backUpType), url, backUpType);
            // A null list ends the call. An empty list throws inside the following try, is caught,
            // and also ends in null.
            if (backUpIpList == null) {
                return null;
            }
            try {
                json = HttpUtil.requestJsonGetByBackupUrl(url, backUpIpList.get(0), CONNECTION_TIMEOUT, READ_TIMEOUT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(json)) {
                return json;
            } else {
                return null;
            }
        }
    }


    /**
     * Interrupting only asks the old Discovery thread to stop, so it may still run briefly while
     * the new one starts.
     */
    public void startNat() {
        if (mDiscovery != null) {
            mDiscovery.interrupt();
            mDiscovery = null;
        }
        mDiscovery = new Discovery();
        mDiscovery.start();
    }

    /**
     * Sends one type 7 message to the STUN server to ask for a proxy peer. The reply is read by
     * ProxyServer, not by this socket, so nothing is sent until DiscoveryInfo reports the server
     * as started. Calls are also skipped when UDP is blocked or a proxy address is already known.
     */
    public void connectPorxyServer() {


        if (DiscoveryInfo.isBlockedUDP()) {
            return;
        }

        if (!TextUtils.isEmpty(DiscoveryInfo.getProxyIp())) {
            return;
        }

        if (!DiscoveryInfo.isServerStarted()) {
            return;
        }

        if (mConnectPorxyNum.getAndIncrement() > 20) {
            return;
        }
        DatagramSocket dsocket = null;

        try {
            int nattype = DiscoveryInfo.getNatType();
            // Created unbound so that address reuse can be set before binding. This lets the
            // socket share the local port that DiscoveryInfo holds with a socket already bound to
            // it.
            dsocket = new DatagramSocket(null);
            dsocket.setReuseAddress(true);
            dsocket.bind(new InetSocketAddress(DiscoveryInfo.getLocalPort()));

            //发送push消息
            InetSocketAddress iaddr = new InetSocketAddress(InetAddress.getByName(DiscoveryInfo.getStunserver()),
                    DiscoveryInfo.getStunport());
            // The header carries type 7 (the type ProxyServer accepts as the proxy-address reply),
            // the NAT type and the counter after its second increment.
            MessageHeader sendMH = new MessageHeader(7, nattype, mConnectPorxyNum.incrementAndGet());
            byte[] data = sendMH.getBytes();

            DatagramPacket send = new DatagramPacket(data, data.length, iaddr);
            dsocket.send(send);
            Log.d(TAG, "connectPorxyServer: Binding Request sent." + mConnectPorxyNum);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dsocket != null) {
                dsocket.close();
            }
        }
    }

    /**
     * Sends a type 140 request asking the proxy peer to fetch the URL, which arrives back as type
     * 150 chunks. It needs a known proxy address, UDP not blocked and NAT success, and otherwise
     * returns without sending.
     */
    public void request(String url, String params) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "url is empty");
            return;
        }
        if (TextUtils.isEmpty(DiscoveryInfo.getProxyIp())) {
            Log.e(TAG, "proxyIp is empty");
            return;
        }
        if (DiscoveryInfo.isBlockedUDP()) {
            return;
        }
        if (!DiscoveryInfo.isNatSuccess()) {
            return;
        }
        // Drops leftover chunks from an earlier reply for this URL, so the new reply fills fresh
        // placeholders.
        removeCacheJsonStr(url);
        DatagramSocket dsocket = null;
        try {
            Log.d(TAG, "local port:" + DiscoveryInfo.getLocalPort()
                    + ", proxyIp:" + DiscoveryInfo.getProxyIp()
                    + ", porxyport:" + DiscoveryInfo.getProxyPort());

            dsocket = new DatagramSocket(null);
            dsocket.setReuseAddress(true);
            dsocket.bind(new InetSocketAddress(DiscoveryInfo.getLocalPort()));
            InetSocketAddress iaddr = new InetSocketAddress(InetAddress.getByName(DiscoveryInfo.getProxyIp()),
                    DiscoveryInfo.getProxyPort());
            String nat = getNatMessage(url, params, 140);
            // The whole JSON is encrypted and sent as one datagram of text, with no MessageHeader
            // framing as in connectPorxyServer.
            byte[] data = AESUtils.encode_2(new StringBuffer(nat), "").getBytes();

            DatagramPacket send = new DatagramPacket(data, data.length, iaddr);
            dsocket.send(send);
            Log.d(TAG, "request: Binding Request sent.");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dsocket != null) {
                dsocket.close();
            }
        }
    }


    /**
     * Same path as request, but with type 160 and no params. The reply chunks arrive as type 170
     * and ProxyServer.handImageJson stores them in ImageUtil.
     */
    public void loadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "url is empty");
            return;
        }
        if (TextUtils.isEmpty(DiscoveryInfo.getProxyIp())) {
            Log.e(TAG, "proxyIp is empty");
            return;
        }
        if (DiscoveryInfo.isBlockedUDP()) {
            return;
        }
        if (!DiscoveryInfo.isNatSuccess()) {
            return;
        }
        removeCacheJsonStr(url);
        DatagramSocket dsocket = null;
        try {
            Log.d(TAG, "local port:" + DiscoveryInfo.getLocalPort()
                    + ", proxyIp:" + DiscoveryInfo.getProxyIp()
                    + ", porxyport:" + DiscoveryInfo.getProxyPort());

            dsocket = new DatagramSocket(null);
            dsocket.setReuseAddress(true);
            dsocket.bind(new InetSocketAddress(DiscoveryInfo.getLocalPort()));
            InetSocketAddress iaddr = new InetSocketAddress(InetAddress.getByName(DiscoveryInfo.getProxyIp()),
                    DiscoveryInfo.getProxyPort());
            String nat = getNatMessage(url, null, 160);
            byte[] data = AESUtils.encode_2(new StringBuffer(nat), "").getBytes();

            DatagramPacket send = new DatagramPacket(data, data.length, iaddr);
            dsocket.send(send);
            Log.d(TAG, "request: Binding Request sent.");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dsocket != null) {
                dsocket.close();
            }
        }
    }

    /**
     * Fastjson leaves null values out by default, so a null body drops "params". ProxyServer then
     * reads null and issues a GET instead of a POST.
     */
    private String getNatMessage(String url, String body, int type) {
        JSONObject msg = new JSONObject();
        msg.put("type", type);
        msg.put("url", url);
        msg.put("params", body);
        String sendMessage = msg.toJSONString();
        return sendMessage;
    }


    /**
     * notify wakes only one thread waiting on that monitor. If no lock is registered nothing
     * happens, and the response stays only in mJsonStr.
     */
    public void releaseLock(String url) {

        Object lock = mLock.get(url);
        if (lock == null) {
            return;
        }

        synchronized (lock) {
            try {
                lock.notify();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mLock.remove(url);

        Log.d(TAG, "releaseLock");

    }

    /**
     * The monitor has to be registered before the reply completes, because releaseLock ignores
     * URLs it cannot find.
     */
    public void putLock(String url, Object lock) {
        mLock.put(url, lock);
    }


    public String getJsonStr(String url) {
        return mJsonStr.get(url);
    }

    /**
     * Empty URLs are ignored. ConcurrentHashMap rejects null values, so jsonStr must not be null.
     */
    public void putJsonStr(String url, String jsonStr) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        mJsonStr.put(url, jsonStr);
    }

    public String getCacheJsonStr(String url) {
        return mCacheJsonStr.get(url);
    }

    public void putCacheJsonStr(String url, String jsonStr) {
        mCacheJsonStr.put(url, jsonStr);
    }

    public void removeCacheJsonStr(String url) {
        mCacheJsonStr.remove(url);
    }

    /**
     * Repeated datagrams from the same address overwrite the timestamp and do not add new entries.
     */
    public void putAliveAddress(String ip, int port) {
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        StringBuffer key = new StringBuffer(ip).append("_").append(port);
        mAddress.put(key.toString(), System.currentTimeMillis());
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller and by this class are seen
     * by both.
     */
    public ConcurrentHashMap<String, Long> getAliveAddressList() {
        return mAddress;
    }

    public void clearAliveAddress() {
        mAddress.clear();
    }


}
