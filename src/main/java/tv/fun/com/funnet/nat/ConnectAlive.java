/*
 * Keeps UDP peers alive by sending a heartbeat packet on a timer to every address in the proxy
 * client's alive list, and drops any address not refreshed in time. The list maps "ip_port" keys
 * to last-seen milliseconds. When a dropped entry is the current proxy, DiscoveryInfo's NAT state
 * is cleared and the proxy connect counter is reset. Call start once after construction; stop ends
 * the timer for good.
 */
package tv.fun.com.funnet.nat;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectAlive {
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * Heartbeat period in milliseconds, converted from the seconds given to the constructor.
     */
    private int mBeatTime;
    private static final String TAG = "ConnectAlive";

    public ConnectAlive(final DatagramSocket socket,int bettime) {
        // Each instance gets its own named timer thread; the shared counter only keeps the names
        // distinct.
        this.mTimer = new Timer("nat timer" + DiscoveryInfo.timerThreadNum++);

        mBeatTime = bettime * 1000;    //seconds
        mTimerTask=new TimerTask(){

            @Override
            public void run() {
                try {
                    MessageHeader sendMessage = new MessageHeader(9, 0, 0); //0x09 心跳请求
                    byte[] bytes = sendMessage.getBytes();

                    ConcurrentHashMap<String, Long> pList = PorxyClient.getInstance().getAliveAddressList();

                    Iterator<String> iter = pList.keySet().iterator();


                    // now is read once per tick; removing keys while iterating is allowed because
                    // ConcurrentHashMap iterators are weakly consistent.
                    for (long now = System.currentTimeMillis(); iter.hasNext();) {
                        String host = iter.next();
                        long last = pList.get(host);
                        String[] hosta = host.split("_");
                        String ip = hosta[0];
                        int port = Integer.valueOf(hosta[1]);

                        // The timeout is one period plus 20 s; with bettime 30, an entry last seen
                        // more than 50 000 ms ago is dropped.
                        if ((now - last) > mBeatTime + 20 * 1000) { //20s
                            if (ip.equals(DiscoveryInfo.getProxyIp()) && port == DiscoveryInfo.getProxyPort()) {
                                DiscoveryInfo.setNatSuccess(false); // nat 穿透失败
                                DiscoveryInfo.setProxyIp(null);
                                DiscoveryInfo.setProxyPort(0);

                                PorxyClient.getInstance().mConnectPorxyNum.set(0);
                            }
                            pList.remove(host);

                            Log.d(TAG, "off line .ip:" + ip + ", port:" + port);
                            continue;
                        }

                        // getByName resolves the ip text from the key. Any exception ends this
                        // tick's loop and skips the remaining hosts until the next run, while the
                        // timer keeps going.
                        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(ip), port);
                        DatagramPacket packet = new DatagramPacket(bytes, bytes.length, address);
                        socket.send(packet);

                        Log.d(TAG, "keep alive Request sent.ip:" + ip + ", port:" + port);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
    }

    public void start(){
        // The first beat comes after one full period, then one every period.
        mTimer.schedule(mTimerTask, mBeatTime, mBeatTime);
    }

    /**
     * After stop the fields are null, so calling start or stop again on this instance would throw;
     * a new instance is needed.
     */
    public void stop(){
        mTimer.cancel();
        mTimerTask.cancel();
        mTimer = null;
        mTimerTask = null;
    }

}
