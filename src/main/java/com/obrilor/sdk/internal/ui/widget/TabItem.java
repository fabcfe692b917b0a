/*
 * Plain holder for one tab's title and icon, read by TabListAdapter. Either value may be null, and
 * nothing is checked.
 */
package com.obrilor.sdk.internal.ui.widget;

import android.graphics.drawable.Drawable;

public class TabItem {

    private String title;
    private Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


}
