// Stand-in for the Centrifugo Android client's HistoryItem (library not served): one earlier publication of a channel.
package com.centrifugal.centrifuge.android.message.history;

import org.json.JSONObject;

public class HistoryItem {
    private final String uuid;
    private final JSONObject data;

    public HistoryItem(String uuid, JSONObject data) {
        this.uuid = uuid;
        this.data = data;
    }

    public String getUUID() {
        return uuid;
    }

    /** The publication's payload, or null when it has none. */
    public JSONObject getData() {
        return data;
    }
}
