/*
 * Asked when a D-pad move hits an edge of the tab strip. Returning true consumes the key event.
 */
package com.obrilor.sdk.internal.ui.widget;

public interface OnTriggerBoundaryListener {

    boolean onTriggerBoundary(int direction);

}
