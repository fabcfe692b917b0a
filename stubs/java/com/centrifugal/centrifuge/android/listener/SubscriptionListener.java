// Stand-in for the Centrifugo Android client's SubscriptionListener (library not served): channel subscription events.
package com.centrifugal.centrifuge.android.listener;

public interface SubscriptionListener {
    void onSubscribed(String channel);

    void onUnsubscribed(String channel);

    void onSubscriptionError(String channel, String error);
}
