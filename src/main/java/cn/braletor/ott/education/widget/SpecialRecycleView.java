/*
 * Horizontal counterpart of the centred focus lists. Left and right move focus with FocusFinder
 * inside this view and call the inherited scrollToCenter when the new item's left edge crosses a
 * threshold near the middle. Both keys are consumed whenever a child has focus, even when no item
 * lies further along, so focus doesn't leave the row at its ends.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

public class SpecialRecycleView extends YkHorMidRecyclerView{
    public SpecialRecycleView(Context context)
    {
        super(context);
    }

    public SpecialRecycleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SpecialRecycleView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
            {
                View focusChild = getFocusedChild();
                if (focusChild != null)
                {
                    FocusFinder focusFinder = FocusFinder.getInstance();
                    View nextFocus = focusFinder.findNextFocus(this, focusChild, View.FOCUS_LEFT);

                    if (nextFocus != null)
                    {
                        int focusLeft = nextFocus.getLeft();
                        // Example: width 1920 and item width 400 give 1160, so an item reached
                        // leftward whose left edge is 800 is centred.
                        int targetLeft = getWidth() / 2 + nextFocus.getWidth() / 2;
                        nextFocus.requestFocus();
                        if (focusLeft < targetLeft)
                        {
                            scrollToCenter(nextFocus);
                        }
                    }
                    return true;
                }

            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
                View focusChild = getFocusedChild();
                if (focusChild != null)
                {
                    FocusFinder focusFinder = FocusFinder.getInstance();
                    View nextFocus = focusFinder.findNextFocus(this, focusChild, View.FOCUS_RIGHT);

                    if (nextFocus != null)
                    {
                        int focusLeft = nextFocus.getLeft();
                        // The same sizes give 960 - 200 = 760, so an item reached rightward is
                        // centred once its left edge passes 760.
                        int targetLeft = getWidth() / 2 - nextFocus.getWidth() / 2;
                        nextFocus.requestFocus();
                        if (focusLeft > targetLeft)
                        {
                            scrollToCenter(nextFocus);
                        }
                    }
                    return true;
                }
            }
        }
        // Other keys, and key-up events, keep the superclass handling.
        return super.dispatchKeyEvent(event);
    }

}
