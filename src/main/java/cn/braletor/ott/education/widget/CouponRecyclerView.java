/*
 * A vertical list that handles up and down D-pad presses itself: it moves focus and calls
 * scrollToCenter once the new item passes a line near the middle. While a child has focus, up and
 * down presses are consumed even when no item lies in that direction, so focus stays put at the
 * ends. Other keys, and presses with no focused child, go to the parent class.
 * letTargetItemFocused gives focus back to the item that the PersonalListAdapter reports as
 * current.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import cn.braletor.ott.education.adapter.PersonalListAdapter;

/**
 * 我的-优惠券
 */
public class CouponRecyclerView extends YkVerMidRecyclerView {

    public CouponRecyclerView(Context context) {
        super(context);
    }

    public CouponRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View focus1 = getFocusedChild();
                if (focus1 != null) {
                    View findNextFocus = FocusFinder.getInstance().findNextFocus(this, focus1, FOCUS_UP);
                    if(findNextFocus == null){

                    }else{
                        int top = findNextFocus.getTop();
                        // For a 1000 px tall list and a 200 px item, standY is 600, so moving up
                        // recenters only when the new item's top is above 600.
                        int standY = getHeight() / 2 + findNextFocus.getHeight() / 2;
                        findNextFocus.requestFocus();
                        if (top < standY) {
                            scrollToCenter(findNextFocus);
                        }
                    }

                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View focus1 = getFocusedChild();
                if (focus1 != null) {
                    View findNextFocus = FocusFinder.getInstance().findNextFocus(this, focus1, FOCUS_DOWN);
                    if(findNextFocus == null){

                    }else{

                        int top = findNextFocus.getTop();
                        // This mirrors the up case: with the same sizes standY is 400, and the
                        // list recenters when the new item's top is below 400.
                        int standY = getHeight() / 2 - findNextFocus.getHeight() / 2;

                        findNextFocus.requestFocus();
                        if (top > standY) {
                            scrollToCenter(findNextFocus);

                        }
                    }

                    return true;
                }
            }

        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 让特定的item获取焦点
     */
    public void letTargetItemFocused() {

        // The adapter must be a PersonalListAdapter, or this cast throws.
        PersonalListAdapter adapter = (PersonalListAdapter) getAdapter();
        int targetIndex = adapter.getCurrentFocusedIndex();
        ViewHolder holderTarget = findViewHolderForLayoutPosition(targetIndex);
        if(holderTarget != null){
            ((PersonalListAdapter.ViewHolder)holderTarget).itemView.requestFocus();
        }else{
            // If the target item is not laid out, focus falls back to the first attached child,
            // which need not be adapter position 0.
            View childView = getChildAt(0);
            if(childView != null){
                childView.requestFocus();
            }
        }
    }
}
