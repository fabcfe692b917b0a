/*
 * A horizontally scrolling strip of tabs for D-pad navigation. refreshTabs builds the tabs from a
 * TabAdapter, which is either supplied directly or wraps a ViewPager's adapter, and inflates each
 * tab into the inner TvLinearLayout. selectedIndex is the shared state. Focusing a tab selects it
 * and moves the pager, page changes call setCurrentItem, and setCurrentItem marks the selected
 * child and centers it. dispatchKeyEvent steps left and right between tabs itself and reports
 * edges to a boundary listener. When focus heads out of the strip, it releases focus so the
 * container later sends incoming focus back to the selected tab.
 */
package com.obrilor.sdk.internal.ui.widget;

import app.device.IconFontHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.obrilor.sdk.account.R;

import java.util.ArrayList;

public class TvTabIndicator extends HorizontalScrollView implements
        View.OnFocusChangeListener, OnPageChangeListener {

    private OnItemSelectedListener itemSelectedListener;
    private OnFocusLostListener focusLostListener;
    private OnTriggerBoundaryListener boundaryListener;

    private TvLinearLayout tabContainer;
    private ViewPager viewPager;
    private OnPageChangeListener pageChangeListener;

    /**
     * This flag, not the view tree's focus, is what hasFocus reports. gainFocus, setFocus and the
     * container's requestFocus set it, and releaseFocus clears it. While it is true,
     * setCurrentItem also moves focus to the selected tab.
     */
    private boolean focused;

    private int textSize;

    /**
     * itemMargin is the right margin after each tab. iconMarginRight replaces the title's right
     * padding on tabs that have an icon.
     */
    private int itemMargin, iconMarginRight;

    private int leftPadding,topPadding,rightPadding,bottomPadding,iconTopPadding;

    /**
     * Read only in addTab, so it reaches tabs built after it is set, which means the next
     * refreshTabs.
     */
    private Drawable focusDrawable;

    private TabAdapter adapter;

    /**
     * Stays -1 until something is bound. refreshTabs clamps it into 0..count-1, or to -1 when the
     * count is 0.
     */
    private int selectedIndex = -1;

    private LayoutInflater inflater;

    /**
     * The pending centering task is kept so a newer scrollToTab can cancel it before it runs.
     */
    private Runnable scrollRunnable;

    public TvTabIndicator(Context context) {
        this(context, null);
    }

    public TvTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // Each dimension defaults to 0 when the attribute is unset or no attributes are given.
        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.Indicator);
            textSize = ta.getDimensionPixelSize(R.styleable.Indicator_textSize,
                    0);
            leftPadding = ta.getDimensionPixelSize(R.styleable.Indicator_innerLeftPadding,
                    0);
            topPadding = ta.getDimensionPixelSize(R.styleable.Indicator_innerTopPadding,
                    0);
            iconTopPadding = ta.getDimensionPixelSize(R.styleable.Indicator_innerIconTopPadding,
                    0);
            rightPadding = ta.getDimensionPixelSize(R.styleable.Indicator_innerRightPadding,
                    0);
            bottomPadding = ta.getDimensionPixelSize(R.styleable.Indicator_innerBottomPadding,
                    0);
            itemMargin = ta.getDimensionPixelSize(R.styleable.Indicator_innerMargin,
                    0);
            iconMarginRight =  ta.getDimensionPixelSize(R.styleable.Indicator_innerMarginRightIcon,
                    0);
            ta.recycle();
        }
        Log.d("TvTabIndicator","TvTabIndicator mLeftPadding:"+leftPadding+",mTopPadding:"+topPadding+",mRightPadding:"+
                rightPadding+",mBottomPadding:"+bottomPadding);
        setHorizontalScrollBarEnabled(false);
        setClipChildren(false);
        setFadingEdgeLength(getResources().getDimensionPixelSize(
                R.dimen.dimen_100px));
        setHorizontalFadingEdgeEnabled(true);
        // Built only to read the padding of the default indicator_focus drawable. The container is
        // padded by that much so the highlight on edge tabs has room to draw outside them.
        FocusHighlight focusHighlight = new FocusHighlight(
                context.getResources(), R.drawable.indicator_focus);
        final Rect contentPadding = focusHighlight.getPadding();
        tabContainer = new TvLinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // By default, focus arriving at the container is turned into gainFocus.
        // setOnFocusGainListener replaces this.
        tabContainer
                .setOnFocusGainListener(new OnFocusGainListener() {

                    @Override
                    public void onFocusGain(int direction) {
                        gainFocus();
                    }
                });
        tabContainer.setPadding(contentPadding.left,
                contentPadding.top,
                contentPadding.right,
                contentPadding.bottom);
        addView(tabContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Inflates one tab and adds it to the container. The tab is styled from the attribute
     * dimensions, and its tab_layout is tagged with its index and whether it has an icon, which
     * onFocusChange reads back.
     */
    private void addTab(int idx, String title, String prefix, Drawable icon) {
        View tab = inflater.inflate(R.layout.tv_tab_view_layout, tabContainer, false);

        TabLayout tabLayout = tab.findViewById(R.id.tab_layout);

        TextView tv = tab.findViewById(R.id.tab_title);

        tv.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        ImageView iconView = tab.findViewById(R.id.tab_icon);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabLayout
                .getLayoutParams();
        // Only a right margin is set, so the last tab also carries trailing space.
        params.setMargins(0, 0, itemMargin, 0);
        tabLayout.setLayoutParams(params);
        if (null != focusDrawable)
            tabLayout.setFocusDrawable(focusDrawable);

        // The size is applied in pixels. At 0 the layout's own text size is kept.
        if (textSize > 0) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tabLayout.setOnFocusChangeListener(this);
        tabLayout.setTag(R.integer.tv_tab_index, idx);

        if (TextUtils.isEmpty(prefix)) {
            tv.setText(title);
        } else {
            // The prefix and title become one string, and only the prefix range gets the icon
            // typeface; e.g. a 1-char prefix and title "Home" spans [0,1) of "?Home".
            SpannableString sp = new SpannableString(prefix + title);
            final Typeface typeface = IconFontHelper
                    .getTypeface(getContext());
            int len = prefix.length();

            sp.setSpan(new TypefaceSpan(typeface), 0, len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sp);
        }

        if (null != icon) {
            iconView.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams)iconView.getLayoutParams();
            iconParams.setMargins(0,iconTopPadding,0,0);

            iconView.setLayoutParams(iconParams);
            iconView.setImageDrawable(icon);
            tabLayout.setTag(R.integer.tv_tab_icon, true);
            // With an icon, the title's right padding switches from rightPadding to
            // iconMarginRight.
            tv.setPadding(leftPadding, topPadding, iconMarginRight, bottomPadding);
        } else {
            tabLayout.setTag(R.integer.tv_tab_icon, false);
        }
        // The first tab's icon is always hidden here. Its hasIcon tag can still be true, so
        // onFocusChange will show the icon again when that tab loses focus.
        if (idx == 0) {
            iconView.setVisibility(View.GONE);
        }
        tabContainer.addView(tab);
    }

    /**
     * Posted rather than run at once, so the tab's left and width are read after layout. With a
     * strip width of 1000, tab left 1200 and tab width 200, scrollX = 1200 - (1000-200)/2 = 800.
     * smoothScrollTo clamps the value to the scrollable range.
     */
    private void scrollToTab(int position) {
        final View tab = tabContainer.getChildAt(position);
        // Cancels any centering still pending from an earlier selection, so only the latest one
        // runs.
        removeCallbacks(scrollRunnable);
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                int scrollX = tab.getLeft()
                        - (getWidth() - tab.getWidth()) / 2;
                smoothScrollTo(scrollX, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    /**
     * Returns null when position has no child, because getChildAt gives null outside the range.
     */
    public TabLayout getTabLayout(int position) {
        View view = tabContainer.getChildAt(position);
        if (null != view) { return view.findViewById(R.id.tab_layout); }
        return null;
    }

    public void gainFocus() {
        Log.d("TvTabIndicator", "gainFocus mSelectedTabIndex=" + selectedIndex);
        focused = true;
        // If selectedIndex is out of range, no child is found and only the flag changes.
        View child = tabContainer.getChildAt(selectedIndex);
        if (null != child) child.requestFocus();
    }

    public void bindViewPager(ViewPager viewPager, int position) {
        if (null == viewPager) return;
        // Clearing the pager's listener first keeps setCurrentItem below from calling back into
        // onPageSelected. Any listener set on the pager before is replaced; use this class's
        // setOnPageChangeListener to keep getting page events.
        viewPager.setOnPageChangeListener(null);
        final PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter == null)
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        this.viewPager = viewPager;
        // Wraps the pager: titles come from getPageTitle, there are no icons or prefixes, and the
        // count is read live from the pager adapter.
        this.adapter = new TabAdapter() {

            @Override
            public Drawable getIcon(int position) {
                return null;
            }

            @Override
            public String getTitle(int position) {
                CharSequence cs = pagerAdapter.getPageTitle(position);
                return null != cs ? cs.toString() : null;
            }

            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public String getPrefix(int position) {
                return null;
            }
        };
        // position is not checked here; refreshTabs clamps it against the tab count.
        selectedIndex = position;
        this.viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(this);
        refreshTabs();
    }

    public void bindAdapter(TabAdapter adapter, int position) {
        // A null or empty adapter is ignored, and the previous adapter and tabs stay.
        if (null == adapter || adapter.getCount() <= 0) return;
        // An out-of-range position keeps the old selectedIndex. For example, -1 with position 5
        // and count 3 stays -1, and refreshTabs then sets it to 0.
        if (position >= 0 && position < adapter.getCount()) selectedIndex = position;
        this.adapter = adapter;
        refreshTabs();
    }

    public void releaseFocus() {
        focused = false;
        // The container then offers itself as the single focusable, so the next focus move into
        // the strip lands on it and is sent to the selected tab.
        tabContainer.enableChildFocus();
    }

    /**
     * Needs an adapter already bound through bindAdapter, bindViewPager, setAdapter or
     * setViewPager. Every tab is rebuilt from scratch.
     */
    public void refreshTabs() {
        tabContainer.removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            String title = adapter.getTitle(i);
            if (null == title) title = "";
            addTab(i, title, adapter.getPrefix(i), adapter.getIcon(i));
        }
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        } else if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        // Marks the clamped tab as selected, centers it, and refocuses it if the strip holds
        // focus.
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events go through the navigation below; other actions go straight to
        // super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d("TvTabIndicator", "dispatchKeyEvent keycode="+event.getKeyCode());
            // Keys other than the four D-pad arrows leave direction at 0, which skips all the
            // focus handling below.
            int direction = 0;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    direction = View.FOCUS_LEFT;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    direction = View.FOCUS_UP;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    direction = View.FOCUS_RIGHT;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    direction = View.FOCUS_DOWN;
                    break;
            }
            // Left and right work from selectedIndex rather than the focused view. They focus the
            // neighbouring tab, and its onFocusChange then updates the selection.
            if (direction == View.FOCUS_LEFT) {
                if (selectedIndex <= 0) {
                    // Without a listener the edge key counts as consumed, so focus stays on the
                    // first tab. If a listener returns false, the event falls through to the
                    // search below.
                    boolean consumed = null != boundaryListener ? boundaryListener
                            .onTriggerBoundary(direction) : true;
                    if (consumed) return true;
                } else {
                    // If the neighbouring tab is missing, handling falls through to the generic
                    // focus search.
                    LinearLayout tabLayout = getTabLayout(selectedIndex - 1);
                    if (null != tabLayout) {
                        tabLayout.requestFocus();
                        return true;
                    }
                }
            } else if (direction == View.FOCUS_RIGHT) {
                // At the last child, or when there are no tabs, moving right is an edge case too.
                if (selectedIndex >= tabContainer.getChildCount() - 1) {
                    boolean consumed = null != boundaryListener ? boundaryListener
                            .onTriggerBoundary(direction) : true;
                    if (consumed) return true;
                } else {
                    LinearLayout tabLayout = getTabLayout(selectedIndex + 1);
                    if (null != tabLayout) {
                        tabLayout.requestFocus();
                        return true;
                    }
                }
            }
            View focused = findFocus();
            Log.d("TvTabIndicator", "dispatchKeyEvent findFocus:"+focused);
            if (direction > 0 && null != focused) { // 触发了焦点内部传递
                View focusSearch = focused.focusSearch(direction);
                Log.d("TvTabIndicator", "dispatchKeyEvent focusSearch="+focusSearch);
                // A null search result means nothing lies in that direction, and it is treated
                // like an edge.
                if (null == focusSearch) {
                    boolean consumed = null != boundaryListener ? boundaryListener
                            .onTriggerBoundary(direction) : true;
                    if (consumed) return true;
                } else if (null != focusSearch && !(focusSearch instanceof TextView && focusSearch.getTag(R.integer.tv_tab_index) != null)) {
                    releaseFocus();
                    if (null != focusLostListener)
                        focusLostListener.onFocusLost(direction);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public int getSeletedTabIndex() {
        return selectedIndex;
    }

    /**
     * Reports the focused flag, so callers see the strip as focused while it owns focus logically,
     * not only while a tab holds real focus.
     */
    @Override
    public boolean hasFocus() {
        return focused;
    }

    /**
     * Registered only on tab layouts from addTab, which carry both tags. The unboxing casts need
     * both tags to be present.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        int index0 = (int) view.getTag(R.integer.tv_tab_index);
        boolean hasIcon = (boolean) view.getTag(R.integer.tv_tab_icon);
        Log.d("TvTabIndicator", "onFocusChange index="+index0+",showIcon:"+hasIcon+", hasFocus=" + hasFocus);
        if (hasFocus) {
            int oldIdx = selectedIndex;
            int newIdx = (int) view.getTag(R.integer.tv_tab_index);
            // Focusing a different tab selects it. With a pager, the pager's change comes back
            // through onPageSelected into setCurrentItem; without one, setCurrentItem is called
            // directly.
            if (newIdx != oldIdx) {
                if (null == viewPager) {
                    setCurrentItem(newIdx);
                } else {
                    viewPager.setCurrentItem(newIdx);
                }
                if (null != itemSelectedListener)
                    itemSelectedListener.onItemSelected(view, oldIdx, newIdx);
            }
            // A tab with an icon hides it while focused and shows it again once focus leaves.
            if(hasIcon){
                ImageView iconView = view.findViewById(R.id.tab_icon);
                if(iconView==null){
                    return;
                }
                iconView.setVisibility(View.GONE);
            }
        } else {
            if(hasIcon){
                ImageView iconView = view.findViewById(R.id.tab_icon);
                if(iconView==null){
                    return;
                }
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (null != pageChangeListener)
            pageChangeListener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int p, float pfs, int pfpx) {
        if (null != pageChangeListener)
            pageChangeListener.onPageScrolled(p, pfs, pfpx);
    }

    @Override
    public void onPageSelected(int position) {
        // The strip is synced before the page event is forwarded to the outside listener.
        setCurrentItem(position);
        if (null != pageChangeListener) pageChangeListener.onPageSelected(position);
    }

    public void setAdapter(TabAdapter adapter) {
        // Starts at index 0 whenever the adapter has tabs.
        bindAdapter(adapter, 0);
    }

    public void setCurrentItem(int position) {
        Log.d("TvTabIndicator", "setCurrentItem idx="+position);
        // position is not range-checked. An out-of-range value leaves every child unselected and
        // skips scrolling, though selectedIndex still takes the value.
        selectedIndex = position;
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tabContainer.getChildAt(i);
            final boolean isSelected = i == position;
            child.setSelected(isSelected);
            if (isSelected) {
                // Focus follows the selection only while the strip holds focus, so a page change
                // from elsewhere does not steal focus.
                if (focused) child.requestFocus();
                scrollToTab(position);
            }
        }
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
    }

    public void setFocusDrawable(Drawable focuseDrawable) {
        // Only stored here; addTab applies it to tabs built later.
        this.focusDrawable = focuseDrawable;
    }

    public void setInitialPosition(int position) {

    }

    public void setOnFocusGainListener(OnFocusGainListener focusGainListener) {
        // This replaces the container's default listener, so container focus no longer calls
        // gainFocus.
        tabContainer.setOnFocusGainListener(focusGainListener);
    }

    public void setOnFocusLostListener(OnFocusLostListener focusLostListener) {
        this.focusLostListener = focusLostListener;
    }

    public void setOnItemSelectedListener(
            OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    public void setOnTriggerBoundaryListener(
            OnTriggerBoundaryListener boundaryListener) {
        this.boundaryListener = boundaryListener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Binds the pager starting at page 0.
        bindViewPager(viewPager, 0);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int oldIdx, int newIdx);
    }

    /**
     * The tab container. After enableChildFocus it presents itself as the single focus target. On
     * the next requestFocus it forwards focus to the parent's selected tab and then goes back to
     * normal child focus, so each enableChildFocus covers one focus entry.
     */
    public static class TvLinearLayout extends LinearLayout {

        private boolean markChildFocus = false;

        private OnFocusGainListener focusGainListener;

        public TvLinearLayout(Context context) {
            this(context, null);
        }

        public TvLinearLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setClipChildren(false);
            setClipToPadding(false);
        }

        public void enableChildFocus() {
            markChildFocus = true;
        }

        @Override
        public void addFocusables(ArrayList<View> views, int direction,
                                  int focusableMode) {
            Log.d("TvTabIndicator", "TvLinearLayout addFocusables mMarkChildFocus="+markChildFocus);
            // While marked, the container is offered in place of its children, so a focus search
            // from outside lands on it rather than on the nearest tab.
            if (markChildFocus) {
                if (null == views) return;
                views.add(this);
            } else {
                super.addFocusables(views, direction, focusableMode);
            }
        }

        @Override
        public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
            Log.d("TvTabIndicator", "TvLinearLayout requestFocus");
            if (markChildFocus) {
                // Assumes the parent is a TvTabIndicator, which holds for the instance the
                // indicator adds to itself. The cast fails under any other parent.
                TvTabIndicator parent = (TvTabIndicator) getParent();
                parent.setFocus(true);
                View tab = getChildAt(parent.getSeletedTabIndex());
                if (null != tab) {
                    tab.requestFocus();
                }
                if (null != focusGainListener)
                    focusGainListener.onFocusGain(direction);
                // The mark is cleared after one redirect, so later moves reach children normally
                // until releaseFocus is called again.
                markChildFocus = false;
                // Reports success even when no tab exists at the selected index.
                return true;
            } else {
                return super.requestFocus(direction, previouslyFocusedRect);
            }
        }

        public void setOnFocusGainListener(OnFocusGainListener focusGainListener) {
            this.focusGainListener = focusGainListener;
        }

    }
}
