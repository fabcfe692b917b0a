// Stand-in for the Centrifugo Android client's JoinLeaveListener (library not served): users joining and leaving channels.
package com.centrifugal.centrifuge.android.listener;

import com.centrifugal.centrifuge.android.message.presence.JoinMessage;
import com.centrifugal.centrifuge.android.message.presence.LeftMessage;

public interface JoinLeaveListener {
    void onJoin(JoinMessage joinMessage);

    void onLeave(LeftMessage leftMessage);
}
