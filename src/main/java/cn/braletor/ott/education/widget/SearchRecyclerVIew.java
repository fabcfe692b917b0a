/*
 * Moves focus up and down through a vertical list and calls the inherited scrollToTop when the
 * newly focused item's top crosses a fixed pixel threshold. The threshold comes from a dimension
 * resource and is shared by both directions. The centre-based lists instead compute theirs from
 * the view and item heights.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import cn.braletor.dalnotra.edu.R;

public class SearchRecyclerVIew extends YkVerTopRecyclerView {

    /**
     * Set in the field initializer, which runs after the superclass constructor, so getResources
     * is available here.
     */
    private int targetTop = getResources().getDimensionPixelSize(R.dimen.px100);


    public SearchRecyclerVIew(Context context) {
        super(context);
    }

    public SearchRecyclerVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecyclerVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View focusChild = getFocusedChild();
                if (focusChild != null) {
                    FocusFinder focusFinder = FocusFinder.getInstance();
                    // Limited to this view: with no item above, nextFocus is null and the key is
                    // still consumed, so focus stays in the list.
                    View nextFocus = focusFinder.findNextFocus(this, focusChild, View.FOCUS_UP);
                    if (nextFocus != null) {
                        int focusTop = nextFocus.getTop();
                        nextFocus.requestFocus();
                        if (focusTop < targetTop) {
                            scrollToTop(nextFocus);
                        }
                    }
                    return true;
                }
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                View focusChild = getFocusedChild();
                if (focusChild != null) {
                    FocusFinder focusFinder = FocusFinder.getInstance();
                    View nextFocus = focusFinder.findNextFocus(this, focusChild, View.FOCUS_DOWN);
                    if (nextFocus != null) {
                        int focusTop = nextFocus.getTop();
                        nextFocus.requestFocus();
                        // With threshold T, an item reached downward whose top is past T is
                        // scrolled; one above T stays where it is.
                        if (focusTop > targetTop) {
                            scrollToTop(nextFocus);
                        }
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
