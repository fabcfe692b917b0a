/*
 * Moves focus up and down through a vertical play-history list for remote keys, calling the
 * inherited scrollToCenter once the newly focused item crosses a threshold near the middle.
 * dispatchKeyEvent consumes up and down whenever a child has focus. letTargetItemFocused puts
 * focus back on the index that the PlayHistoryListAdapter holds.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.ott.education.adapter.PlayHistoryListAdapter;

public class PlayHistoryRecyclerView extends YkVerMidRecyclerView{
    public PlayHistoryRecyclerView(Context context)
    {
        super(context);
    }

    public PlayHistoryRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PlayHistoryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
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
                    // FocusFinder searches only inside this view. When no item lies above, the key
                    // is still consumed and focus stays put.
                    View nextFocus = focusFinder.findNextFocus(this, focusChild, View.FOCUS_UP);

                    if (nextFocus != null)
                    {
                        // The top is taken before requestFocus, so the comparison sees the item
                        // where it was before focus moved.
                        int focusTop = nextFocus.getTop();
                        // Example: height 900 and item height 180 give 540. An item reached upward
                        // whose top is 300 is centred; one at 600 is left alone.
                        int targetTop = getHeight() / 2 + nextFocus.getHeight() / 2;
                        nextFocus.requestFocus();
                        if (focusTop < targetTop)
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
                        // The same sizes give 450 - 90 = 360, so an item reached downward is
                        // centred once its top passes 360.
                        int targetTop = getHeight() / 2 - nextFocus.getHeight() / 2;
                        nextFocus.requestFocus();
                        if (focusTop > targetTop)
                        {
                            scrollToCenter(nextFocus);
                        }
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void letTargetItemFocused()
    {
        // The adapter must be a PlayHistoryListAdapter, or the cast throws.
        PlayHistoryListAdapter adapter = (PlayHistoryListAdapter) getAdapter();
        int currentFocusedIndex = adapter.getCurrentFocusedIndex();
        RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(currentFocusedIndex);
        // A null holder means the stored index isn't laid out right now. Focus then goes to the
        // first attached child, and an empty list leaves focus unchanged.
        if (null != holder)
        {
            ((PlayHistoryListAdapter.ViewHolder)holder).itemView.requestFocus();
        }
        else
        {
            View view = getChildAt(0);
            if (null != view)
            {
                view.requestFocus();
            }
        }
    }
}
