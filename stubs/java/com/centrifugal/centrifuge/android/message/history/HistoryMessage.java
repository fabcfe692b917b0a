// Stand-in for the Centrifugo Android client's history reply (library not served): the earlier publications of a channel.
package com.centrifugal.centrifuge.android.message.history;

import java.util.List;

public class HistoryMessage {
    private final List<HistoryItem> messages;

    public HistoryMessage(List<HistoryItem> messages) {
        this.messages = messages;
    }

    /** The channel's publications, newest first. */
    public List<HistoryItem> getMessages() {
        return messages;
    }
}
