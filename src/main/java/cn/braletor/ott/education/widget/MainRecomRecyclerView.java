/*
 * Handles D-pad and back keys for a vertical list of rows, where each focusable item carries its
 * row number as a tag under R.id.home_id. This class performs up and down moves itself through
 * FocusFinder, calling the inherited scrollToCenter when the target crosses a line at 31.3% of the
 * list height. It posts EventBus events when focus tries to leave the top row upward, leaves row 1
 * upward, or leaves the top row downward. Left and right may only stay within the same row; any
 * other sideways move plays the inherited shake animation. Back scrolls to the first position and
 * posts a background event.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.event.HomeTopAndBtmBgEvent;
import cn.braletor.ott.education.event.LetNavFocusEvent;
import cn.braletor.ott.education.event.RowToToolEvent;

import org.greenrobot.eventbus.EventBus;

public class MainRecomRecyclerView extends ZdVerThirtyPercentRecyclerView {

    /**
     * Row number of the top row. Pressing up from this row posts LetNavFocusEvent(true) instead of
     * moving focus within the list.
     */
    private int targetRow = 0 ;

    public MainRecomRecyclerView(Context context) {
        super(context);
    }

    public MainRecomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainRecomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View viewAdd = getFocusedChild();
                if(viewAdd != null){
                   // Every item that can hold focus here must carry a numeric home_id tag, or
                   // toString/parseInt fails.
                   int type = Integer.parseInt(viewAdd.getTag(R.id.home_id).toString());
                    if(type == targetRow){
                        EventBus.getDefault().post(new LetNavFocusEvent(true));
                    }else{
                        View view = FocusFinder.getInstance().findNextFocus(this, viewAdd, View.FOCUS_UP);
                        if (view != null) {
                            int viewLeft = view.getTop();
                            // This is integer arithmetic. For a 1080 px list, 1080 * 313 / 1000 =
                            // 338, so an upward target whose top is above 338 is scrolled to the
                            // centre.
                            int mRecylerViewCenter = this.getHeight() * 313 / 1000;
                            view.requestFocus();
                            if(type == 1){
                                EventBus.getDefault().post(new RowToToolEvent(true));
                            }
                            if (viewLeft < mRecylerViewCenter) {
                                scrollToCenter(view);
                            }
                        }
                    }
                    // The key is consumed whenever a child has focus, including when nothing lies
                    // above.
                    return true;
                }
            } else if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View viewAdd = getFocusedChild();
                if(viewAdd != null){
                    int type = Integer.parseInt(viewAdd.getTag(R.id.home_id).toString());
                    View view = FocusFinder.getInstance().findNextFocus(this, viewAdd, View.FOCUS_DOWN);
                    if (view != null) {
                        int viewLeft = view.getTop();
                        int mRecylerViewCenter = this.getHeight() * 313 / 1000;
                        view.requestFocus();
                        // This compares the row being left, not the target's row, so the event
                        // fires on going down out of the top row.
                        if(type == targetRow){
                            EventBus.getDefault().post(new RowToToolEvent(false));
                        }
                        if (viewLeft > mRecylerViewCenter) {
                            scrollToCenter(view);
                        }
                    }
                    return true;
                }
            } else if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View viewAdd = getFocusedChild();
                if(viewAdd != null){
                    View view = null;
                    if(ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
                        view = FocusFinder.getInstance().findNextFocus(this, viewAdd, View.FOCUS_LEFT);
                    }else{
                        view = FocusFinder.getInstance().findNextFocus(this, viewAdd, View.FOCUS_RIGHT);
                    }
                    if(view == null){
                        startShakeAnima(viewAdd,ev.getKeyCode());
                        return true;
                    }
                    // A target with no row tag, or with another row's tag, is blocked just like a
                    // missing target. Only same-row moves reach the default dispatch.
                    Object object = view.getTag(R.id.home_id);
                    if(object == null){
                        startShakeAnima(viewAdd,ev.getKeyCode());
                        return true;
                    }
                    String type = object.toString();
                    if(!viewAdd.getTag(R.id.home_id).toString().equals(type)){
                        startShakeAnima(viewAdd,ev.getKeyCode());
                        return true;
                    }
                }
            }else if(ev.getKeyCode() == KeyEvent.KEYCODE_BACK){
                // Only when a child has focus does back jump to position 0 and post
                // HomeTopAndBtmBgEvent(3). Otherwise back goes to the default dispatch.
                if(getFocusedChild() != null){
                    scrollToPosition(0);
                    EventBus.getDefault().post(new HomeTopAndBtmBgEvent(3));
                    return true;
                }

            }
        }
        return super.dispatchKeyEvent(ev);
    }
}
