/*
 * Forwards every broadcast it receives to one optional listener without reading the intent, so the
 * registration decides which actions count as network changes.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private NetworkStateListener listener;

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts arriving before setListener are dropped.
        if (listener != null) {
            listener.onNetWorkStateChange();
        }
    }

    public interface NetworkStateListener {
        void onNetWorkStateChange();
    }
}
