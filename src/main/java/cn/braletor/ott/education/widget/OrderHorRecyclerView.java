/*
 * Takes over left and right keys for a horizontal list. When a neighbour exists, it is focused and
 * passed to the inherited scrollToCenter once it crosses the list's middle; when none exists, the
 * focused item gets the inherited shake animation instead. Both keys are consumed whenever a child
 * holds focus. Other keys, and the case where no child has focus, go to the default dispatch.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

public class OrderHorRecyclerView extends YkHorMidRecyclerView {
    public OrderHorRecyclerView(Context context) {
        super(context);
    }

    public OrderHorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderHorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focusView = getFocusedChild();
                if (focusView != null) {
                    View view = null;
                    view = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_LEFT);
                    // No neighbour in this direction means focus is at the list's edge, and the
                    // shake replaces any focus change.
                    if(view == null){
                        startShakeAnima(focusView, ev.getKeyCode());
                        return true;
                    }
                    if (view != null) {
                        int viewLeft = view.getLeft();
                        // The line is half the list width plus half the target's width. A 1280 px
                        // list and a 240 px item give 640 + 120 = 760, and a target whose left
                        // edge is below 760 is centred.
                        int mRecylerViewCenter = this.getWidth() / 2 + view.getWidth() / 2;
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
                    View view = null;
                    view = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_RIGHT);
                    if(view == null){
                        startShakeAnima(focusView, ev.getKeyCode());
                        return true;
                    }
                    if (view != null) {
                        int viewLeft = view.getLeft();
                        // This mirrors the left case. The same sizes give 640 - 120 = 520, and a
                        // target whose left edge is beyond 520 is centred.
                        int mRecylerViewCenter = this.getWidth() / 2 - view.getWidth() / 2;
                        view.requestFocus();
                        if (viewLeft > mRecylerViewCenter) {
                            scrollToCenter(view);
                        }
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(ev);
    }
}
