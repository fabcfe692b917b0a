/*
 * Takes over up and down keys for a vertical list. It finds the next item with FocusFinder,
 * focuses it, and calls the inherited scrollToCenter when the item crosses the list's middle,
 * allowing for the item's own height. Both keys are consumed whenever a child has focus, even if
 * nothing lies in that direction, and all other keys go to the default dispatch.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

public class MyOrderRecyclerView extends YkVerMidRecyclerView {
    public MyOrderRecyclerView(Context context) {
        super(context);
    }

    public MyOrderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyOrderRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View viewAdd = getFocusedChild();
                if(viewAdd != null){
                    View view = FocusFinder.getInstance().findNextFocus(this, viewAdd, View.FOCUS_UP);
                    if (view != null) {
                        int viewLeft = view.getTop();
                        // For an 800 px list and a 100 px item, up uses 400 + 50 = 450 and centres
                        // a target whose top is above 450. Down uses 400 - 50 = 350 and centres
                        // one whose top is below 350.
                        int mRecylerViewCenter = this.getHeight() / 2 + view.getHeight() / 2;
                        view.requestFocus();
                        if (viewLeft < mRecylerViewCenter) {
                            scrollToCenter(view);
                        }
                    }
                    return true;
                }
            } else if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View viewAdd = getFocusedChild();
                if(viewAdd != null){
                    View view = FocusFinder.getInstance().findNextFocus(this, viewAdd, View.FOCUS_DOWN);
                    if (view != null) {
                        int viewLeft = view.getTop();
                        int mRecylerViewCenter = this.getHeight() / 2 - view.getHeight() / 2;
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
