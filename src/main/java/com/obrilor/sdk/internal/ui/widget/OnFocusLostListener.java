/*
 * Callback that TvTabIndicator calls when D-pad focus moves out of the tabs, passing the View
 * focus direction.
 */
package com.obrilor.sdk.internal.ui.widget;

public interface OnFocusLostListener {

    void onFocusLost(int direction);

}
