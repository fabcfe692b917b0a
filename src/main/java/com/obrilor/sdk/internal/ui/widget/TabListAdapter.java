/*
 * A TabAdapter backed by a list of TabItem. setItems must run before any getter because items
 * starts null. getPrefix is always null, so titles are never given an icon-font prefix.
 */
package com.obrilor.sdk.internal.ui.widget;

import android.graphics.drawable.Drawable;

import java.util.List;

public class TabListAdapter extends TabAdapter {

    /**
     * The list is held as given, so later changes to it show up in the next refreshTabs.
     */
    List<TabItem> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Drawable getIcon(int idx) {
        return items.get(idx).getIcon();
    }

    public void setItems(List<TabItem> items) {
        this.items = items;
    }

    @Override
    public String getTitle(int idx) {
        return items.get(idx).getTitle();
    }

    @Override
    public String getPrefix(int idx) {
        return null;
    }

}
