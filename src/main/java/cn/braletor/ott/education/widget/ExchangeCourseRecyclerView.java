/*
 * A vertical list takes up and down D-pad presses itself and moves focus to the next focusable
 * child found by FocusFinder. When that child lies past the middle line in the direction of
 * travel, it scrolls the child toward the centre through the inherited scrollToCenterOnScreen. Any
 * key-down that comes within 500 ms of the last accepted one is swallowed, which throttles held
 * keys. letTargetItemFocused puts focus back on the index stored by the adapter.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.ott.education.adapter.PersonalListAdapter;

/**
 * 兑换课程列表recyclerview
 */
public class ExchangeCourseRecyclerView extends YkVerMidRecyclerView {

    /**
     * Time in ms of the last key-down that was let through, where 0 means none yet. It is shared
     * by every key code.
     */
    private long preTime = 0;

    public ExchangeCourseRecyclerView(Context context) {
        super(context);
    }

    public ExchangeCourseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExchangeCourseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //处理输入事件
            long currentTime = System.currentTimeMillis();
            // This check runs before the key code is tested, so it throttles all keys, not just up
            // and down. For example, presses at 1000 and 1300 ms: the second one is dropped and
            // preTime stays 1000, so a press at 1600 ms passes.
            if ((preTime != 0) && ((currentTime - preTime) < 500)) {
                return true;
            }
            preTime = currentTime;
            // The inherited rvTop is cached from getTop on the first key, and 0 is treated as
            // unset.
            if (rvTop == 0) {
                rvTop = getTop();
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View focusView = getFocusedChild();
                if (focusView != null) {
                    View v = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_UP);

                    if (v != null) {
                        int itemTop = v.getTop() + rvTop;
                        // rvTop is added on both sides, so it cancels out. With height 800, item
                        // height 200, rvTop 100 and item top 250, the check is 350 < 600, so the
                        // list scrolls.
                        int checkPoint = getHeight() / 2 + v.getHeight() / 2 + rvTop;
                        v.requestFocus();
                        if (itemTop < checkPoint) {
                            scrollToCenterOnScreen(v);
                        }
                    }
                    // The key is consumed even when no item lies above, so focus stays in the list
                    // instead of leaving through default focus search.
                    return true;
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View focusView = getFocusedChild();
                if (focusView != null) {
                    View v = FocusFinder.getInstance().findNextFocus(this, focusView, FOCUS_DOWN);
                    if (v != null) {
                        int itemTop = v.getTop() + rvTop;
                        // This mirrors the up case: the list scrolls when the new item's top is
                        // below the centre minus half the item's height.
                        int checkPoint = getHeight() / 2 - v.getHeight() / 2 + rvTop;
                        v.requestFocus();
                        if (itemTop > checkPoint) {
                            scrollToCenterOnScreen(v);
                        }
                    }
                    return true;
                }
            }
        }
        // Key-ups, other keys, and presses with no focused child get default handling.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 让适配器记录的当前项获取焦点，该项不可见时让第一个子控件获取焦点
     */
    public void letTargetItemFocused() {
        // The adapter must be a PersonalListAdapter. A null holder means that position is not laid
        // out right now.
        RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(((PersonalListAdapter) getAdapter()).getCurrentFocusedIndex());
        if (holder != null) {
            PersonalListAdapter.ViewHolder viewHolder = (PersonalListAdapter.ViewHolder) holder;
            viewHolder.itemView.requestFocus();
        } else {
            // Index 0 is the first attached child, which is not always adapter position 0.
            View v = getChildAt(0);
            if (v != null) {
                v.requestFocus();
            }
        }
    }
}
