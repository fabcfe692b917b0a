// Stand-in for the Centrifugo Android client (library not served): a push client over an OkHttp websocket speaking the plain JSON protocol below.
package com.centrifugal.centrifuge.android;

import android.util.Log;

import com.centrifugal.centrifuge.android.credentials.Token;
import com.centrifugal.centrifuge.android.credentials.User;
import com.centrifugal.centrifuge.android.listener.ConnectionListener;
import com.centrifugal.centrifuge.android.listener.DataMessageListener;
import com.centrifugal.centrifuge.android.listener.JoinLeaveListener;
import com.centrifugal.centrifuge.android.listener.SubscriptionListener;
import com.centrifugal.centrifuge.android.message.DataMessage;
import com.centrifugal.centrifuge.android.message.history.HistoryItem;
import com.centrifugal.centrifuge.android.message.history.HistoryMessage;
import com.centrifugal.centrifuge.android.subscription.SubscriptionRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A push client: one websocket to the server URL (ws:// or wss://), each websocket text frame one JSON object.
 * <p>
 * Client to server:
 * <pre>
 * {"type":"connect","user":"&lt;user id&gt;","info":"&lt;user info, left out when null&gt;","token":"&lt;token&gt;","timestamp":"&lt;token timestamp&gt;"}
 * {"type":"subscribe","channel":"&lt;channel&gt;"}
 * {"type":"history","id":&lt;request number&gt;,"channel":"&lt;channel&gt;"}
 * </pre>
 * Server to client:
 * <pre>
 * {"type":"connected"}                                                          connect accepted
 * {"type":"subscribed","channel":"&lt;channel&gt;"}
 * {"type":"subscribe_error","channel":"&lt;channel&gt;","error":"&lt;reason&gt;"}
 * {"type":"history","id":&lt;request number&gt;,"channel":"&lt;channel&gt;","messages":[{"uuid":"&lt;id&gt;","data":{...}},...]}   newest first
 * {"type":"history","id":&lt;request number&gt;,"channel":"&lt;channel&gt;","error":"&lt;reason&gt;"}          history refused
 * {"type":"message","channel":"&lt;channel&gt;","uuid":"&lt;id&gt;","data":{...}}                     a publication on a subscribed channel
 * </pre>
 * The client sends "connect" as soon as the websocket is open, and each requested channel's "subscribe" once
 * "connected" has come (channels requested before that wait). A refused connect is a close frame from the server
 * (code and reason), reported as onDisconnected(code, reason, true). A history request made while not connected,
 * refused, or still unanswered when the connection ends gets a null reply. When the connection ends, each
 * subscribed channel is reported unsubscribed, then the connection disconnected. Listeners and history callbacks
 * run on the websocket's reader thread. Frames that are not such JSON are logged and skipped.
 */
public class Centrifugo {
    private static final String TAG = "Centrifugo";
    private static final int CLOSE_NORMAL = 1000;
    private static final int CLOSE_ABNORMAL = 1006;
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    private final String serverUrl;
    private final User user;
    private final Token token;

    private final List<String> channels = new ArrayList<>();
    private final Set<String> subscribedChannels = new LinkedHashSet<>();
    private final Map<Integer, Promise<HistoryMessage>> historyRequests = new HashMap<>();
    private int nextRequestId = 1;
    private WebSocket webSocket;
    private boolean connected;
    private boolean closedByClient;
    private boolean ended;

    private volatile ConnectionListener connectionListener;
    private volatile SubscriptionListener subscriptionListener;
    private volatile DataMessageListener dataMessageListener;

    private Centrifugo(String serverUrl, User user, Token token) {
        this.serverUrl = serverUrl;
        this.user = user;
        this.token = token;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setSubscriptionListener(SubscriptionListener subscriptionListener) {
        this.subscriptionListener = subscriptionListener;
    }

    public void setDataMessageListener(DataMessageListener dataMessageListener) {
        this.dataMessageListener = dataMessageListener;
    }

    /** The server sends no join or leave frames, so the listener is not kept. */
    public void setJoinLeaveListener(JoinLeaveListener joinLeaveListener) {
    }

    /** Opens the websocket; does nothing when this client has already connected once. */
    public void connect() {
        Request request;
        try {
            request = new Request.Builder().url(serverUrl).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            end(CLOSE_ABNORMAL, "invalid server url: " + serverUrl);
            return;
        }
        synchronized (this) {
            if (webSocket != null || ended) {
                return;
            }
            webSocket = HTTP_CLIENT.newWebSocket(request, new SocketListener());
        }
    }

    /** Closes the websocket; the end is reported to the connection listener once the close is done. */
    public synchronized void disconnect() {
        if (webSocket != null && !ended) {
            closedByClient = true;
            webSocket.close(CLOSE_NORMAL, "disconnect");
        }
    }

    public synchronized void subscribe(SubscriptionRequest subscriptionRequest) {
        String channel = subscriptionRequest.getChannel();
        if (channels.contains(channel)) {
            return;
        }
        channels.add(channel);
        if (connected) {
            send(subscribeFrame(channel));
        }
    }

    /** Asks for the channel's earlier publications; the reply is null when it can't be had. */
    public Promise<HistoryMessage> requestHistory(String channel) {
        Promise<HistoryMessage> reply = new Promise<>();
        synchronized (this) {
            if (connected) {
                int id = nextRequestId++;
                historyRequests.put(id, reply);
                JSONObject frame = new JSONObject();
                try {
                    frame.put("type", "history").put("id", id).put("channel", channel);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                send(frame);
                return reply;
            }
        }
        reply.complete(null);
        return reply;
    }

    private void send(JSONObject frame) {
        webSocket.send(frame.toString());
    }

    private static JSONObject subscribeFrame(String channel) {
        try {
            return new JSONObject().put("type", "subscribe").put("channel", channel);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void onFrame(String text) throws JSONException {
        JSONObject frame = new JSONObject(text);
        String type = frame.getString("type");
        String channel = frame.optString("channel", null);
        switch (type) {
            case "connected": {
                List<String> waiting;
                synchronized (this) {
                    if (ended) {
                        return;
                    }
                    connected = true;
                    waiting = new ArrayList<>(channels);
                    for (String each : waiting) {
                        send(subscribeFrame(each));
                    }
                }
                ConnectionListener listener = connectionListener;
                if (listener != null) {
                    listener.onConnected();
                }
                break;
            }
            case "subscribed": {
                synchronized (this) {
                    subscribedChannels.add(channel);
                }
                SubscriptionListener listener = subscriptionListener;
                if (listener != null) {
                    listener.onSubscribed(channel);
                }
                break;
            }
            case "subscribe_error": {
                SubscriptionListener listener = subscriptionListener;
                if (listener != null) {
                    listener.onSubscriptionError(channel, frame.optString("error", null));
                }
                break;
            }
            case "history": {
                Promise<HistoryMessage> reply;
                synchronized (this) {
                    reply = historyRequests.remove(frame.getInt("id"));
                }
                if (reply == null) {
                    return;
                }
                JSONArray messages = frame.optJSONArray("messages");
                if (frame.has("error") || messages == null) {
                    reply.complete(null);
                    return;
                }
                List<HistoryItem> items = new ArrayList<>();
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject item = messages.getJSONObject(i);
                    items.add(new HistoryItem(item.optString("uuid", null), item.optJSONObject("data")));
                }
                reply.complete(new HistoryMessage(items));
                break;
            }
            case "message": {
                Object data = frame.opt("data");
                DataMessage message = new DataMessage(frame.optString("uuid", null), channel,
                        data == null || data == JSONObject.NULL ? null : data.toString());
                DataMessageListener listener = dataMessageListener;
                if (listener != null) {
                    listener.onNewDataMessage(message);
                }
                break;
            }
            default:
                Log.w(TAG, "unknown frame: " + text);
                break;
        }
    }

    /** Reports the end of the connection once: pending history replies, subscriptions, then the disconnection. */
    private void end(int code, String reason) {
        List<Promise<HistoryMessage>> pending;
        List<String> unsubscribed;
        boolean byServer;
        synchronized (this) {
            if (ended) {
                return;
            }
            ended = true;
            connected = false;
            byServer = webSocket != null && !closedByClient;
            pending = new ArrayList<>(historyRequests.values());
            historyRequests.clear();
            unsubscribed = new ArrayList<>(subscribedChannels);
            subscribedChannels.clear();
        }
        for (Promise<HistoryMessage> reply : pending) {
            reply.complete(null);
        }
        SubscriptionListener subscriptions = subscriptionListener;
        if (subscriptions != null) {
            for (String channel : unsubscribed) {
                subscriptions.onUnsubscribed(channel);
            }
        }
        ConnectionListener connection = connectionListener;
        if (connection != null) {
            connection.onDisconnected(code, reason, byServer);
        }
    }

    private class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            ConnectionListener listener = connectionListener;
            if (listener != null) {
                listener.onWebSocketOpen();
            }
            JSONObject frame = new JSONObject();
            try {
                frame.put("type", "connect").put("user", user == null ? null : user.getUserId())
                        .put("info", user == null ? null : user.getInfo())
                        .put("token", token == null ? null : token.getToken())
                        .put("timestamp", token == null ? null : token.getTimestamp());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            socket.send(frame.toString());
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                onFrame(text);
            } catch (JSONException e) {
                Log.w(TAG, "skipped frame: " + text, e);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(CLOSE_NORMAL, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            end(code, reason);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            end(CLOSE_ABNORMAL, String.valueOf(t.getMessage()));
        }
    }

    public static class Builder {
        private final String serverUrl;
        private User user;
        private Token token;

        public Builder(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public Builder setUser(User user) {
            this.user = user;
            return this;
        }

        public Builder setToken(Token token) {
            this.token = token;
            return this;
        }

        public Centrifugo build() {
            return new Centrifugo(serverUrl, user, token);
        }
    }
}
