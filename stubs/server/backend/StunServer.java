/*
 * Stand-in for the STUN server of the Fun network library's NAT proxy (its address comes in the IP list): UDP on
 * loopback. It answers a binding request (type 1) with the address it saw (type 2: mappedIp, mappedPort), and on a
 * peer's request for a proxy (type 7) introduces it and the latest other bound peer to each other (type 7:
 * proxyClientIp, proxyClientPort, delay, msgCount) so that both punch their holes.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import tv.fun.com.funnet.nat.MessageHeader;

class StunServer {

    private static final int HELLO_DELAY = 100;
    private static final int HELLO_COUNT = 30;

    private final DatagramSocket socket;
    /** bound peers, the latest last */
    private final List<InetSocketAddress> peers = new ArrayList<>();

    StunServer() throws IOException {
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "stun stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[2048];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                InetSocketAddress from = (InetSocketAddress) packet.getSocketAddress();
                String text = MessageHeader.parseHeader(packet.getData(), packet.getLength());
                if (text == null)
                    continue;
                int type = new JsonParser().parse(text).getAsJsonObject().get("type").getAsInt();
                if (type == 1)
                    bind(from);
                else if (type == 7)
                    introduce(from);
            } catch (IOException | RuntimeException e) {
                if (socket.isClosed())
                    return;
            }
        }
    }

    private void bind(InetSocketAddress peer) throws IOException {
        synchronized (peers) {
            peers.remove(peer);
            peers.add(peer);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("type", 2);
        reply.addProperty("mappedIp", peer.getAddress().getHostAddress());
        reply.addProperty("mappedPort", peer.getPort());
        send(reply, peer);
    }

    private void introduce(InetSocketAddress peer) throws IOException {
        InetSocketAddress proxy = null;
        synchronized (peers) {
            for (InetSocketAddress candidate : peers)
                if (!candidate.equals(peer))
                    proxy = candidate;
        }
        if (proxy == null)
            return;
        send(introduction(proxy), peer);
        send(introduction(peer), proxy);
    }

    private static JsonObject introduction(InetSocketAddress other) {
        JsonObject message = new JsonObject();
        message.addProperty("type", 7);
        message.addProperty("proxyClientIp", other.getAddress().getHostAddress());
        message.addProperty("proxyClientPort", other.getPort());
        message.addProperty("delay", HELLO_DELAY);
        message.addProperty("msgCount", HELLO_COUNT);
        return message;
    }

    private void send(JsonObject message, InetSocketAddress to) throws IOException {
        byte[] bytes = message.toString().getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(bytes, bytes.length, to));
    }
}
