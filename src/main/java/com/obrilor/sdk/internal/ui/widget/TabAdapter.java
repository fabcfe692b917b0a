/*
 * Supplies TvTabIndicator's tabs by index: a title, an optional prefix drawn in the icon font, an
 * optional icon, and the count.
 */
package com.obrilor.sdk.internal.ui.widget;

import android.graphics.drawable.Drawable;

public abstract class TabAdapter {

    public abstract String getTitle(int idx);

    public abstract String getPrefix(int idx);

    public abstract Drawable getIcon(int idx);

    public abstract int getCount();

}
