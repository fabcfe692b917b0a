// Stand-in for the Centrifugo Android client's JoinMessage (library not served): a user joining a subscribed channel.
package com.centrifugal.centrifuge.android.message.presence;

public class JoinMessage {
    private final String channel;
    private final String user;

    public JoinMessage(String channel, String user) {
        this.channel = channel;
        this.user = user;
    }

    public String getChannel() {
        return channel;
    }

    public String getUser() {
        return user;
    }
}
