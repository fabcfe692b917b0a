/*
 * Stand-in for the app's push server (a Centrifugo server; paths connection/websocket), which AAAService reaches through
 * the Centrifugo client stand-in with the address and token the oms server gives (oms_api/device!imServer). It speaks
 * that client's JSON protocol (see com.centrifugal.centrifuge.android.Centrifugo): a connect is accepted when its token
 * is the one the oms server signed for the user and timestamp (else the socket is closed with 4001); a channel
 * "name#user1,user2" may only be subscribed by the users it names; each channel keeps its publications (newest first)
 * for history requests; AppBackend.publish sends a publication to every subscriber; AppBackend.reset ends every
 * connection.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.ByteString;

class PushServer extends ServiceGroup {

    private static final ByteString SECRET = ByteString.encodeUtf8("jinling-push-secret");
    private static final int INVALID_TOKEN = 4001;
    private static final int GOING_AWAY = 1001;

    /** each connected client's socket to the channels it subscribed */
    private final Map<WebSocket, List<String>> clients = new ConcurrentHashMap<>();

    PushServer(Catalog catalog, UserState state) {
        super(catalog, state);
        on("websocket", request -> new MockResponse().withWebSocketUpgrade(new Client()));
    }

    /** the connection token of the user at the timestamp, as the oms server gives it and the connect must carry */
    static String token(String user, String timestamp) {
        return ByteString.encodeUtf8(user + timestamp).hmacSha256(SECRET).hex();
    }

    /** keeps the publication in the channel's history and sends it to the channel's subscribers */
    void publish(String channel, String data) {
        JsonObject publication = new JsonObject();
        publication.addProperty("uuid", UUID.randomUUID().toString());
        publication.add("data", new JsonParser().parse(data));
        state.pushHistory.computeIfAbsent(channel, key -> new CopyOnWriteArrayList<>()).add(0, publication);
        JsonObject frame = publication.deepCopy();
        frame.addProperty("type", "message");
        frame.addProperty("channel", channel);
        for (Map.Entry<WebSocket, List<String>> client : clients.entrySet())
            if (client.getValue().contains(channel))
                client.getKey().send(frame.toString());
    }

    /** closes every client's connection (the clients see the server end it) */
    void disconnectAll() {
        for (WebSocket socket : clients.keySet())
            socket.close(GOING_AWAY, "server restart");
        clients.clear();
    }

    private class Client extends WebSocketListener {
        private String user;

        @Override
        public void onMessage(WebSocket socket, String text) {
            JsonObject frame = new JsonParser().parse(text).getAsJsonObject();
            String type = frame.get("type").getAsString();
            if ("connect".equals(type)) {
                connect(socket, frame);
            } else if (user == null) {
                socket.close(INVALID_TOKEN, "not connected");
            } else if ("subscribe".equals(type)) {
                subscribe(socket, frame.get("channel").getAsString());
            } else if ("history".equals(type)) {
                String channel = frame.get("channel").getAsString();
                JsonObject reply = new JsonObject();
                reply.addProperty("type", "history");
                reply.add("id", frame.get("id"));
                reply.addProperty("channel", channel);
                if (allowed(channel)) {
                    JsonArray messages = new JsonArray();
                    for (JsonObject publication : state.pushHistory.getOrDefault(channel, new ArrayList<>()))
                        messages.add(publication);
                    reply.add("messages", messages);
                } else {
                    reply.addProperty("error", "permission denied");
                }
                socket.send(reply.toString());
            }
        }

        private void connect(WebSocket socket, JsonObject frame) {
            String claimed = frame.has("user") ? frame.get("user").getAsString() : "";
            String timestamp = frame.has("timestamp") ? frame.get("timestamp").getAsString() : "";
            String token = frame.has("token") ? frame.get("token").getAsString() : "";
            if (claimed.isEmpty() || !token.equals(token(claimed, timestamp))) {
                socket.close(INVALID_TOKEN, "invalid token");
                return;
            }
            user = claimed;
            clients.put(socket, new CopyOnWriteArrayList<>());
            socket.send("{\"type\":\"connected\"}");
        }

        private void subscribe(WebSocket socket, String channel) {
            JsonObject reply = new JsonObject();
            reply.addProperty("channel", channel);
            if (allowed(channel)) {
                clients.get(socket).add(channel);
                reply.addProperty("type", "subscribed");
            } else {
                reply.addProperty("type", "subscribe_error");
                reply.addProperty("error", "permission denied");
            }
            socket.send(reply.toString());
        }

        /** a "name#user1,user2" channel is only the named users' */
        private boolean allowed(String channel) {
            int hash = channel.indexOf('#');
            return hash < 0 || Arrays.asList(channel.substring(hash + 1).split(",")).contains(user);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            clients.remove(socket);
            socket.close(code, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            clients.remove(socket);
        }
    }
}
