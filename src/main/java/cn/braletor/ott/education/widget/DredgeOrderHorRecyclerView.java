/*
 * A horizontal list for the order screen that handles left and right D-pad presses itself: it
 * moves focus to the next item in that direction and calls scrollToCenter when that item crosses a
 * line near the middle. While a child has focus, both presses are always consumed, with an early
 * return when no item lies that way, so focus cannot leave the list sideways. Other keys, key-up
 * events and presses with no focused child go to the parent class.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

/**
 * 开通界面 详情 recyclerview
 */
public class DredgeOrderHorRecyclerView extends YkHorMidRecyclerView {

    public DredgeOrderHorRecyclerView(Context context) {
        super(context);
    }

    public DredgeOrderHorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DredgeOrderHorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focus = getFocusedChild();
                if (focus != null) {
                    View findNextFocus = FocusFinder.getInstance().findNextFocus(this, focus, FOCUS_LEFT);
                    if (findNextFocus == null) {
                        return true;
                    } else {
                        int left = findNextFocus.getLeft();
                        // For a 1280 px list and a 200 px item, standX is 740, so moving left
                        // recenters when the new item's left edge is below 740.
                        int standX = getWidth() / 2 + findNextFocus.getWidth() / 2;
                        findNextFocus.requestFocus();
                        if (left < standX) {
                            scrollToCenter(findNextFocus);
                        }
                    }

                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View focus = getFocusedChild();

                if (focus != null) {
                    View findNextFocus = FocusFinder.getInstance().findNextFocus(this, focus, FOCUS_RIGHT);
                    if (findNextFocus == null) {
                        return true;
                    } else {
                        int left = findNextFocus.getLeft();
                        // With the same sizes standX is 540, the mirror of the left case.
                        int standX = getWidth() / 2 - findNextFocus.getWidth() / 2;
                        findNextFocus.requestFocus();
                        if (left > standX) {
                            scrollToCenter(findNextFocus);
                        }
                    }


                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


}
