/*
 * Callback that TvTabIndicator's container calls when it takes focus, passing the requested focus
 * direction.
 */
package com.obrilor.sdk.internal.ui.widget;

public interface OnFocusGainListener {

    void onFocusGain(int direction);
    
}
