/*
 * A vertical list for the VIP screen whose items carry an integer row number as a tag under
 * R.id.home_id, and that tag drives its D-pad handling. Up and down move focus and call
 * scrollToCenter when the new item crosses a line at 31.3% of the list height. Up does nothing on
 * row targetRow, and it scrolls back to the first position when the item above is the
 * rl_focus_next view. Left and right stay inside the current row: when no item lies that way, or
 * the next item has a different row tag, the focused view gets a shake animation instead. Presses
 * with no focused child reach the parent class.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import cn.braletor.dalnotra.edu.R;

/**
 * 开通vip recyclerview
 */
public class DerdgeVipRecyclerView extends ZdVerThirtyPercentRecyclerView {

    /**
     * This is the row on which up presses are swallowed; it starts at 0 and nothing here changes
     * it.
     */
    private int targetRow = 0;

    public DerdgeVipRecyclerView(Context context) {
        super(context);
    }

    public DerdgeVipRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DerdgeVipRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View focus = getFocusedChild();
                if (focus != null) {
                    // The focused child must have a tag under R.id.home_id whose text parses as an
                    // int, or parseInt throws.
                    if (Integer.parseInt(focus.getTag(R.id.home_id).toString()) != targetRow) {
                        View findNextFocus = FocusFinder.getInstance().findNextFocus(this, focus, FOCUS_UP);
                        if (findNextFocus != null && findNextFocus.getId() == R.id.rl_focus_next) {
                            findNextFocus.requestFocus();
                            // Focus goes to rl_focus_next, and the list scrolls back to its first
                            // position.
                            scrollToPosition(0);
                        } else {

                            if(findNextFocus == null){

                            }else{
                                int top = findNextFocus.getTop();
                                // For a 1080 px tall list, 1080 * 313 / 1000 gives 338 with
                                // integer division, so the list recenters when the new item's top
                                // is above 338.
                                int standY = getHeight() * 313 / 1000;
                                findNextFocus.requestFocus();
                                if (top < standY) {
                                    scrollToCenter(findNextFocus);
                                }
                            }

                        }

                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View focus = getFocusedChild();
                if (focus != null) {
                    int id = Integer.parseInt(focus.getTag(R.id.home_id).toString());
                    View findNextFocus = FocusFinder.getInstance().findNextFocus(this, focus, FOCUS_DOWN);
                    if(findNextFocus == null){

                    }else{
                        int top = findNextFocus.getTop();
                        int standY = getHeight() * 313 / 1000;
                        findNextFocus.requestFocus();
                        if (top > standY) {
                            scrollToCenter(findNextFocus);
                        }
                    }

                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View focus = getFocusedChild();
                // A focused view with id home_reco_name skips the row check, and its left and
                // right presses go straight to the parent class.
                if (focus != null && focus.getId() != R.id.home_reco_name) {
                    View nextView = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ? FocusFinder.getInstance().findNextFocus(this, focus, FOCUS_LEFT) : FocusFinder.getInstance().findNextFocus(this, focus, FOCUS_RIGHT);
                    if (nextView == null) {
                        //没有找到下一个nextView的情况，让当前View抖动
                        startShakeAnima(focus, event.getKeyCode());
                        return true;
                    } else {
                        Object nextTag = nextView.getTag(R.id.home_id);
                        if (nextTag != null) {
                            String nextTagString = nextTag.toString();
                            String currentTagString = focus.getTag(R.id.home_id).toString();
                            // Comparing the tag strings keeps left and right moves inside one row;
                            // a move into a different row is refused and the press is consumed.
                            if (!currentTagString.equals(nextTagString)) {
                                startShakeAnima(focus, event.getKeyCode());
                                return true;
                            }
                        } else {
                            startShakeAnima(focus, event.getKeyCode());
                            return true;
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


}
