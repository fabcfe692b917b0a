// Stand-in for the Centrifugo Android client's ConnectionListener (library not served): connection events.
package com.centrifugal.centrifuge.android.listener;

public interface ConnectionListener {
    void onWebSocketOpen();

    void onConnected();

    void onDisconnected(int code, String message, boolean byServer);
}
