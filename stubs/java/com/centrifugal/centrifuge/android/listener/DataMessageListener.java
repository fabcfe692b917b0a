// Stand-in for the Centrifugo Android client's DataMessageListener (library not served): publications on subscribed channels.
package com.centrifugal.centrifuge.android.listener;

import com.centrifugal.centrifuge.android.message.DataMessage;

public interface DataMessageListener {
    void onNewDataMessage(DataMessage message);
}
