// Stand-in for the Centrifugo Android client's LeftMessage (library not served): a user leaving a subscribed channel.
package com.centrifugal.centrifuge.android.message.presence;

public class LeftMessage {
    private final String channel;
    private final String user;

    public LeftMessage(String channel, String user) {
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
