/*
 * Moves focus up and down through a vertical list, scrolling the new item with scrollToCenter once
 * it passes a threshold near the middle, and blocks the right key on items tagged 1. Up and down
 * are consumed whenever a child has focus. Right falls through to the superclass unless the
 * focused child's tag is 1.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

public class SpecialGRecyclerView extends YkVerMidRecyclerView{
    public SpecialGRecyclerView(Context context)
    {
        super(context);
    }

    public SpecialGRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SpecialGRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
            {
                View focusChild = getFocusedChild();
                if (focusChild != null)
                {
                    FocusFinder focusFinder = FocusFinder.getInstance();
                    View nextFocus = focusFinder.findNextFocus(this, focusChild, View.FOCUS_UP);

                    if (nextFocus != null)
                    {
                        // Holds the next item's top edge, the same value as focusTop in the down
                        // branch. With height 800 and item height 160, the threshold is 480.
                        int focusCenter = nextFocus.getTop();
                        int targetTop = getHeight() / 2 + nextFocus.getHeight() / 2;
                        nextFocus.requestFocus();
                        if (focusCenter < targetTop)
                        {
                            scrollToCenter(nextFocus);
                        }
                    }
                    return true;
                }

            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                View focusChild = getFocusedChild();
                if (focusChild != null)
                {
                    FocusFinder focusFinder = FocusFinder.getInstance();
                    View nextFocus = focusFinder.findNextFocus(this, focusChild, View.FOCUS_DOWN);

                    if (nextFocus != null)
                    {
                        int focusTop = nextFocus.getTop();
                        // Mirrors the up case: the same sizes give 400 - 80 = 320, so an item
                        // whose top is past 320 is scrolled.
                        int targetTop = getHeight() / 2 - nextFocus.getHeight() / 2;
                        nextFocus.requestFocus();
                        if (focusTop > targetTop)
                        {
                            scrollToCenter(nextFocus);
                        }
                    }
                    return true;
                }
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

                View focusChild = getFocusedChild();
                if (focusChild != null){
                    // Every focused child must carry a tag whose text is an integer; a null tag or
                    // non-numeric text throws here.
                    int tag = Integer.parseInt(focusChild.getTag().toString());
                    // Tag 1 consumes the right press, so focus stays on that item; other tags let
                    // the superclass move focus.
                    if (tag == 1) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
