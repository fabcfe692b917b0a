// Stand-in for the Centrifugo Android client's reply handle (library not served): a reply that arrives later, handed to one callback.
package com.centrifugal.centrifuge.android;

public class Promise<T> {
    private boolean done;
    private T value;
    private Callback<T> callback;

    /** Hands the reply to the callback when it arrives, or at once when it is already here. */
    public void then(Callback<T> callback) {
        T ready;
        synchronized (this) {
            if (!done) {
                this.callback = callback;
                return;
            }
            ready = value;
        }
        callback.onResult(ready);
    }

    void complete(T result) {
        Callback<T> waiting;
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            value = result;
            waiting = callback;
        }
        if (waiting != null) {
            waiting.onResult(result);
        }
    }

    public interface Callback<T> {
        void onResult(T result);
    }
}
