// Stand-in for the Centrifugo Android client's DataMessage (library not served): one publication pushed on a channel.
package com.centrifugal.centrifuge.android.message;

public class DataMessage {
    private final String uuid;
    private final String channel;
    private final String data;

    public DataMessage(String uuid, String channel, String data) {
        this.uuid = uuid;
        this.channel = channel;
        this.data = data;
    }

    public String getUUID() {
        return uuid;
    }

    public String getChannel() {
        return channel;
    }

    /** The publication's payload as JSON text, or null when it has none. */
    public String getData() {
        return data;
    }
}
