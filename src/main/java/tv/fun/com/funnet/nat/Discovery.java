package tv.fun.com.funnet.nat;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;

/**
 * NAT 探测：在本地 UDP 端口上向 STUN 服务器发绑定请求，得到外网地址后判定 NAT 类型，
 * 然后在该端口上运行代理服务（ProxyServer）并保持心跳（ConnectAlive）。无响应时视为 UDP 被阻断。
 */
public class Discovery extends Thread {

    private static final String TAG = "Discovery";

    private static final int BIND_TRY_TIMES = 3;
    private static final int BIND_TIMEOUT = 2000;
    private static final int BEAT_SECONDS = 10;

    private DatagramSocket mSocket;
    private ConnectAlive mConnectAlive;

    public Discovery() {
        super("nat discovery");
        setDaemon(true);
    }

    @Override
    public void run() {
        DiscoveryInfo.setServerStarted(false);
        DiscoveryInfo.setNatSuccess(false);
        DiscoveryInfo.setProxyIp(null);
        DiscoveryInfo.setProxyPort(0);
        if (TextUtils.isEmpty(DiscoveryInfo.getStunserver())) {
            Log.d(TAG, "no stun server");
            return;
        }
        try {
            mSocket = new DatagramSocket(null);
            mSocket.setReuseAddress(true);
            mSocket.bind(new InetSocketAddress(0));
            DiscoveryInfo.setLocalPort(mSocket.getLocalPort());

            JSONObject mapped = bind();
            DiscoveryInfo.setBlockedUDP(mapped == null);
            if (mapped == null) {
                Log.d(TAG, "udp blocked");
                mSocket.close();
                return;
            }
            boolean open = mapped.getIntValue("mappedPort") == mSocket.getLocalPort()
                    && NetworkInterface.getByInetAddress(InetAddress.getByName(mapped.getString("mappedIp"))) != null;
            DiscoveryInfo.setNatType(open ? DiscoveryInfo.NAT_OPEN : DiscoveryInfo.NAT_CONE);
            Log.d(TAG, "mapped " + mapped + ", natType " + DiscoveryInfo.getNatType());

            mSocket.setSoTimeout(0);
            mConnectAlive = new ConnectAlive(mSocket, BEAT_SECONDS);
            mConnectAlive.start();
            new ProxyServer(mSocket).startServer();
        } catch (Exception e) {
            Log.e(TAG, "discovery failed", e);
        } finally {
            if (mConnectAlive != null) {
                mConnectAlive.stop();
            }
        }
    }

    /** 绑定请求（类型 1），返回 STUN 服务器的绑定响应（类型 2：mappedIp、mappedPort） */
    private JSONObject bind() throws IOException {
        InetSocketAddress stun = new InetSocketAddress(InetAddress.getByName(DiscoveryInfo.getStunserver()),
                DiscoveryInfo.getStunport());
        byte[] request = new MessageHeader(1, DiscoveryInfo.getNatType(), 0).getBytes();
        byte[] buffer = new byte[1024];
        mSocket.setSoTimeout(BIND_TIMEOUT);
        for (int i = 0; i < BIND_TRY_TIMES; i++) {
            mSocket.send(new DatagramPacket(request, request.length, stun));
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            try {
                mSocket.receive(reply);
            } catch (SocketTimeoutException e) {
                continue;
            }
            JSONObject json = JSONObject.parseObject(MessageHeader.parseHeader(reply.getData(), reply.getLength()));
            if (json != null && json.getIntValue("type") == 2) {
                return json;
            }
        }
        return null;
    }

    /** 停止：关闭端口，代理服务随之结束 */
    @Override
    public void interrupt() {
        super.interrupt();
        if (mSocket != null) {
            mSocket.close();
        }
    }
}
