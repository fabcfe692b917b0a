/*
 * Receiving side of the NAT relay. One loop reads every datagram on the shared socket and hands
 * each one to ApiManager's executor, which switches on the JSON "type" field. A type 7 from the
 * STUN server starts hole punching: hello messages of type 130 go to the peer until a 130 arrives
 * back. Type 140 makes it fetch a URL for the peer and return the encrypted body in numbered
 * chunks of type 150. Incoming 150 and 170 chunks are rebuilt in PorxyClient's caches before the
 * waiting caller is released.
 */
package tv.fun.com.funnet.nat;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.fun.com.funnet.ApiManager;
import tv.fun.com.funnet.aws.BackUpHostUrl;
import tv.fun.com.funnet.aws.HostHelper;
import tv.fun.com.funnet.util.AESUtils;
import tv.fun.com.funnet.util.HttpUtil;
import tv.fun.com.funnet.util.ImageUtil;

public class ProxyServer {

    private static final String TAG = "Proxy";
    /**
     * Marks both ends of each "$index$" placeholder. A response counts as complete once no "$"
     * remains, so chunk text must never contain this character.
     */
    private static final String CHARACTER = "$";


    private DatagramSocket mSocket;
    private int mLocalPort;
    /**
     * Set by the type 130 handler and read by the punching loop on another executor thread. The
     * atomic makes the stop visible across those threads.
     */
    private AtomicBoolean mNatSuccess = new AtomicBoolean(false);


    public ProxyServer(DatagramSocket socket) {
        mSocket = socket;
        mLocalPort = DiscoveryInfo.getLocalPort();
        Log.d(TAG, " ProxyServer mLocalPort:" + mLocalPort);
    }


    /**
     * Blocks the calling thread and marks the server started first, so connectPorxyServer may
     * send. The loop ends only by exception, for example when stopServer closes the socket during
     * receive.
     */
    public void startServer() {

        DiscoveryInfo.setServerStarted(true);
        try {
            while (true) {
                // A timeout of zero means receive waits with no limit.
                mSocket.setSoTimeout(0);
                // A new buffer is needed for each packet because the packet is processed on
                // another thread while the next receive runs. The 40960-character chunks from
                // splitPackage fit here with their JSON fields when each character is one byte.
                byte[] b = new byte[51200];
                DatagramPacket receive = new DatagramPacket(b, b.length);
                mSocket.receive(receive);
                handReceiver(receive);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void handReceiver(final DatagramPacket receive) {

        ApiManager.getInstance().excute(new Runnable() {
            @Override
            public void run() {
                try {
                    String fromIp = receive.getAddress().getHostAddress();
                    int fromPort = receive.getPort();

                    // Runs before parsing, so even a datagram that is not JSON refreshes the
                    // sender's alive timestamp.
                    PorxyClient.getInstance().putAliveAddress(fromIp, fromPort);

                    String receiveJson = MessageHeader.parseHeader(receive.getData(), receive.getLength());

                    Log.d(TAG, "udpServer receiveJson:" + receiveJson
                            + ", clientIp:" + fromIp + ",clientPort:" + fromPort);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSONObject.parseObject(receiveJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jsonObject == null) {
                        return;
                    }
                    int type = jsonObject.getIntValue("type");
                    switch (type) {
                        case 7:
                            Log.d(TAG, "CLIENT_PROXY_IP_MSG");
                            //代理地址只接受 STUN 服务器发来的
                            if (!fromIp.equals(InetAddress.getByName(DiscoveryInfo.getStunserver()).getHostAddress())) {
                                break;
                            }
                            mNatSuccess.set(false);
                            String porxyIp = jsonObject.getString("proxyClientIp");
                            int porxyPort = jsonObject.getIntValue("proxyClientPort");
                            int delay = jsonObject.getIntValue("delay");
                            int msgCount = jsonObject.getIntValue("msgCount");
                            Log.d(TAG, "udpServer porxyIp:" + porxyIp + ", porxyPort:" + porxyPort + ",delay:" + delay);

                            int count_msg = 0;
                            // Sends up to msgCount + 1 hellos, each after a pause of delay ms.
                            // With msgCount 3 and delay 200, at most 4 hellos go out over about
                            // 800 ms. The loop stops early once a 130 handled on another thread
                            // sets the flag. The sleeping keeps this executor thread busy.
                            while (!mNatSuccess.get() && count_msg <= msgCount) {
                                try {
                                    Thread.sleep(delay);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                sendMessage(porxyIp, porxyPort, null, "hello!", 130);
                                count_msg++;
                            }
                            break;
                        case 130:
                            Log.d(TAG, "CLIENT_NAT_MSG");
                            mNatSuccess.set(true);
                            DiscoveryInfo.setNatSuccess(true);
                            Log.d(TAG, "natSuccess fromIp:" + fromIp + ", fromPort:" + fromPort);

                            // Stores the address the peer's hello actually came from, not the one
                            // the STUN server reported in type 7.
                            DiscoveryInfo.setProxyIp(fromIp);
                            DiscoveryInfo.setProxyPort(fromPort);
                            break;
                        case 140:
                            Log.d(TAG, "CLIENT_URL_REQUEST_MSG");
                            String url = jsonObject.getString("url");
                            String body = jsonObject.getString("params");
                            Log.d(TAG, "url:" + url + ", params:" + body);
                            //只代理可走 NAT 的接口站点
                            if (HostHelper.getInstance().canNatRequest(BackUpHostUrl.getHost(url))) {
                                startRequest(fromIp, fromPort, url, body);
                            }
                            break;
                        case 150:
                            handJson(jsonObject);
                            break;
                        case 9:
                            Log.d(TAG, "CLIENT_BEAT_MSG" + " fromIp:" + fromIp + ", fromPort:" + fromPort);
                            break;
                        case 160:
                            Log.d(TAG, "CLIENT_IMG_URL_REQUEST_MSG");
                            String urlImage = jsonObject.getString("url");
                            Log.d(TAG, "url:" + urlImage);
                            loadImage(fromIp, fromPort, urlImage);
                            break;
                        case 170:
                            handImageJson(jsonObject);
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void loadImage(String fromIp, int fromPort, String url) {
    }

    /**
     * Makes up to two attempts with 1000 ms timeouts, using GET when body is null and POST
     * otherwise. A non-empty body ends the retries and is sent back in chunks as type 150. If both
     * attempts fail, nothing is sent to the requester.
     */
    private void startRequest(String fromIp, int fromPort, String url, String body) {

        int flag = 0;
        String jsonStr = null;
        boolean loadSuccessed = false;
        for (int i = 0; i < 2; i++) {
            try {
                if (body == null) {
                    jsonStr = HttpUtil.requestJsonGet(url, 1000, 1000);
                } else {
                    jsonStr = HttpUtil.requestJsonPost(url, body, 1000, 1000);
                }
                if (!TextUtils.isEmpty(jsonStr)) {
                    loadSuccessed = true;
                } else {
                    Log.e(TAG, "load josn INVALID_JSON");
                }
            } catch (Exception e) {
                Log.e(TAG, "load josn error", e);
            }

            if (loadSuccessed) {
                break;
            }
        }

        if (loadSuccessed) {
            flag = 1;
        }

        if (flag == 1) {
            Log.d(TAG, "startRequest success url:" + url);
            splitPackage(fromIp, fromPort, url, jsonStr, 150);
        }

    }

    /**
     * Each send binds a fresh socket to the shared local port, so replies leave from the port the
     * peer has a hole open to. The JSON is sent as plain bytes; only the body inside splitPackage
     * chunks is encrypted.
     */
    private void sendMessage(String fromIp, int fromPort, String url, String body, int count, int position, int msgType) {
        DatagramSocket sendSocket = null;
        try {
            sendSocket = new DatagramSocket(null);
            sendSocket.setReuseAddress(true);
            sendSocket.bind(new InetSocketAddress(DiscoveryInfo.getLocalPort()));

            //发送push消息
            InetSocketAddress iaddr = new InetSocketAddress(fromIp,
                    fromPort);
            String message = getNatMessage(url, body, count, position, msgType);

            byte[] data = message.getBytes();

            DatagramPacket send = new DatagramPacket(data, data.length, iaddr);
            sendSocket.send(send);
            Log.d(TAG, "sendMessage nat:" + message);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sendSocket != null) {
                sendSocket.close();
            }
        }
    }

    /**
     * The value -1 means "leave the field out", which the five-argument overload uses for hello
     * messages. Empty URLs are left out too.
     */
    private String getNatMessage(String url, String body, int count, int position, int msgType) {
        JSONObject msg = new JSONObject();
        msg.put("type", msgType);
        msg.put("message", body);
        if (!TextUtils.isEmpty(url)) {
            msg.put("url", url);
        }
        if (count != -1) {
            msg.put("count", count);
        }

        if (position != -1) {
            msg.put("position", position);
        }
        String sendMessage = msg.toJSONString();
        return sendMessage;
    }


    private void sendMessage(String fromIp, int fromPort, String url, String body, int msgType) {
        sendMessage(fromIp, fromPort, url, body, -1, -1, msgType);
    }


    /**
     * Encrypts the body and cuts it into pieces of at most 40960 characters. For example, a length
     * of 100000 gives 2 full pieces plus a remainder of 18080, so 3 pieces: [0,40960),
     * [40960,81920) and [81920,100000). Every piece carries the total count and its position, so
     * the receiver can place pieces that arrive out of order. The pieces go out back to back with
     * no acknowledgement, and a lost piece leaves its placeholder unfilled.
     */
    private void splitPackage(String fromIp, int fromPort, String url, String body, int msgType) {
        String encodeStr = AESUtils.encode_2(new StringBuffer(body), "");
        int len = encodeStr.length();
        List<String> mList = new ArrayList<>();
        if (len > 40960) {
            int count = len / 40960;

            if (len % 40960 != 0) {
                count++;
                Log.d(TAG, "count:" + count + ", url:" + url);
            }

            for (int index = 0; index < count; index++) {
                int endIndex = (index + 1) * 40960;
                if (endIndex > len) {
                    endIndex = len;
                }
                String pub = encodeStr.substring(index * 40960, endIndex);
                mList.add(pub);
            }

        } else {
            mList.add(encodeStr);
        }


        for (int index = 0; index < mList.size(); index++) {
            String message = mList.get(index);
            sendMessage(fromIp, fromPort, url, message, mList.size(), index, msgType);
        }

    }

    /**
     * Synchronized because reading, updating and storing the cache for one URL must not interleave
     * across executor threads. For count 3, the first chunk at position 1 turns "$0$$1$$2$" into
     * "$0$", chunk, "$2$". Once all placeholders are filled, the text is decrypted, stored, the
     * cache is cleared and the waiter is released. A duplicate chunk finds its placeholder already
     * gone and changes nothing.
     */
    private synchronized void handJson(JSONObject jsonObject) {
        String url = jsonObject.getString("url");
        String message = jsonObject.getString("message");
        int count = jsonObject.getIntValue("count");
        int position = jsonObject.getIntValue("position");
        Log.d(TAG, "CLIENT_JSON_REQUEST_MSG,count:" + count + ", position:" + position);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String cacheJsonStr = PorxyClient.getInstance().getCacheJsonStr(url);
        if (cacheJsonStr == null) {
            cacheJsonStr = createCacheJson(count);
        }
        String replaceChar = new StringBuffer(CHARACTER).append(position).append(CHARACTER).toString();
        String result = cacheJsonStr.replace(replaceChar, message);

        if (!result.contains(CHARACTER)) {
            Log.d(TAG, "result:" + result);
            result = AESUtils.decrypt(new StringBuffer(result), "");
            PorxyClient.getInstance().putJsonStr(url, result);
            PorxyClient.getInstance().removeCacheJsonStr(url);
            PorxyClient.getInstance().releaseLock(url);

        } else {
            PorxyClient.getInstance().putCacheJsonStr(url, result);
        }
    }

    /**
     * Same reassembly as handJson, sharing the same monitor, but the finished text goes to
     * ImageUtil by URL without being decrypted here.
     */
    private synchronized void handImageJson(JSONObject jsonObject) {
        String url = jsonObject.getString("url");
        String message = jsonObject.getString("message");
        int count = jsonObject.getIntValue("count");
        int position = jsonObject.getIntValue("position");
        Log.d(TAG, "CLIENT_IMG_REQUEST_MSG,count:" + count + ", position:" + position);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String cacheJsonStr = PorxyClient.getInstance().getCacheJsonStr(url);
        if (cacheJsonStr == null) {
            cacheJsonStr = createCacheJson(count);
        }
        String replaceChar = new StringBuffer(CHARACTER).append(position).append(CHARACTER).toString();
        String result = cacheJsonStr.replace(replaceChar, message);

        if (!result.contains(CHARACTER)) {
            Log.d(TAG, "CLIENT_IMG_REQUEST_MSG,result:" + result);
            PorxyClient.getInstance().removeCacheJsonStr(url);
            ImageUtil.put(url, result);
            PorxyClient.getInstance().releaseLock(url);
        } else {
            PorxyClient.getInstance().putCacheJsonStr(url, result);
        }
    }


    /**
     * For count 3 it returns "$0$$1$$2$". A count of zero or less returns null, which also happens
     * when the "count" field is missing, since getIntValue then gives 0.
     */
    private String createCacheJson(int count) {
        if (count <= 0) {
            return null;
        }
        StringBuffer cacheJsonStr = new StringBuffer();
        for (int i = 0; i < count; i++) {
            cacheJsonStr.append(CHARACTER).append(i).append(CHARACTER);
        }
        return cacheJsonStr.toString();
    }


    /**
     * Closing the socket makes the blocked receive in startServer throw, which ends its loop.
     */
    public void stopServer() {
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }


}
