/*
 * Handles remote-control keys for a horizontal strip of navigation tabs and keeps two visual
 * states on the tab at the adapter's current nav number. For left and right, this class finds the
 * next tab with FocusFinder, clears the current tab's name highlight, moves focus, and calls the
 * inherited scrollToCenter when the target lies past a width-based line. For up, and for down when
 * something focusable lies below, it marks the current tab's half-select background as selected
 * and then passes the key on to the default dispatch. Both state helpers cast the adapter to
 * MainNavAdapter, so the strip must use one.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.MainNavAdapter;

public class MainNavRecyclerView extends YkHorMidRecyclerView {

    public MainNavRecyclerView(Context context) {
        super(context);
    }

    public MainNavRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainNavRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left and right are consumed whenever a child holds focus, even when no neighbour exists, so
     * focus cannot leave the strip sideways.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focusView = getFocusedChild();
                if (focusView != null) {
                    View view = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_LEFT);
                    if (view != null) {
                        int viewLeft = view.getLeft();
                        // The line is half the list width plus half the target width. With a 1920
                        // px list and a 200 px tab it is 960 + 100 = 1060, and the target is
                        // centred only if its left edge is below 1060.
                        int mRecylerViewCenter = this.getWidth() / 2 + view.getWidth() / 2;
                        letNavUnFocused();
                        view.requestFocus();
                        if (viewLeft < mRecylerViewCenter) {
                            scrollToCenter(view);
                        }
                    }
                    return true;
                }
            } else if(ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
                View focusView = getFocusedChild();
                if (focusView != null) {
                    View view = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_RIGHT);
                    if (view != null) {
                        int viewLeft = view.getLeft();
                        // This mirrors the left case. The same sizes give 960 - 100 = 860, and the
                        // target is centred when its left edge is beyond 860.
                        int mRecylerViewCenter = this.getWidth() / 2 - view.getWidth() / 2;
                        letNavUnFocused();
                        view.requestFocus();
                        if (viewLeft > mRecylerViewCenter) {
                            scrollToCenter(view);
                        }
                    }
                    return true;
                }
            } else if(ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                View view = getFocusedChild();
                // A non-null focusSearch(FOCUS_DOWN) means focus can leave the strip downward, and
                // only then is the half state shown. The key still goes on to super.
                if(view != null && view.focusSearch(FOCUS_DOWN)!= null){
                    letNavHalfState();
                }
            }else if(ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                letNavHalfState();
            }
        }
        return super.dispatchKeyEvent(ev);
    }

    /**
     * This only works for a position that is currently laid out. findViewByPosition returns null
     * for items that are not attached, and then nothing happens.
     */
    public void letNavFocused(int position){
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if(layoutManager != null){
            View view = layoutManager.findViewByPosition(position);
            if(view != null){
                view.requestFocus();
            }
        }
    }

    /**
     * Finds the tab at getCurrentNavNum() and clears selected on its nav_item_name child. It does
     * nothing if that tab is not laid out or has no such child.
     */
    public void letNavUnFocused(){
        MainNavAdapter navAdapter = (MainNavAdapter) getAdapter();
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if(layoutManager != null){
            View view = layoutManager.findViewByPosition(navAdapter.getCurrentNavNum());
            if(view != null){
                View bgView = view.findViewById(R.id.nav_item_name);
                if(bgView != null){
                    bgView.setSelected(false);
                }
            }
        }
    }

    /**
     * This is the counterpart of letNavUnFocused: it sets selected on the same tab's
     * nav_half_select_bg child, and nothing in this class clears that state.
     */
    private void letNavHalfState(){
        MainNavAdapter navAdapter = (MainNavAdapter) getAdapter();
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if(layoutManager != null){
            View view = layoutManager.findViewByPosition(navAdapter.getCurrentNavNum());
            if(view != null){
                View bgView = view.findViewById(R.id.nav_half_select_bg);
                if(bgView != null){
                    bgView.setSelected(true);
                }
            }
        }
    }
}
