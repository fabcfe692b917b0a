/*
 * Handles remote keys for a vertical list whose header item (my_top_item) holds three images and
 * three tool buttons, while other items carry a row number under R.id.home_id. While
 * AppConstant.isLoading is set, every key-down is swallowed; otherwise every D-pad press first
 * posts MyClearDataEvent(true). Ordinary rows move up and down through FocusFinder and the
 * inherited scrollToCenter, and allow left and right only within the same row. RowToToolEvent and
 * LetNavFocusEvent are posted as focus reaches, leaves or tries to leave the top. Inside the
 * header, this class steers focus itself; an rl_father item blocks sideways moves, and back
 * scrolls to the top.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.event.HomeTopAndBtmBgEvent;
import cn.braletor.ott.education.event.LetNavFocusEvent;
import cn.braletor.ott.education.event.MyClearDataEvent;
import cn.braletor.ott.education.event.RowToToolEvent;

import org.greenrobot.eventbus.EventBus;

public class MyRecyclerView extends ZdVerThirtyPercentRecyclerView {

    /**
     * Row number of the top content row. Going down out of this row posts RowToToolEvent(false).
     */
    private int targetRow = 0 ;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            // Swallows every key-down while loading, back included; key-up events still reach the
            // default dispatch.
            if (AppConstant.isLoading ){
                return true;
            }
            if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // This is posted on every up press before any focus check, even when nothing
                // moves.
                EventBus.getDefault().post(new MyClearDataEvent(true));
                View viewAdd = getFocusedChild();
                if(viewAdd != null && viewAdd.getId() != R.id.my_top_item){
                    View view = FocusFinder.getInstance().findNextFocus(this, viewAdd, View.FOCUS_UP);
                    // The tag is parsed even when no target exists, so every non-header item that
                    // can hold focus needs a numeric home_id tag.
                    int type = Integer.parseInt(viewAdd.getTag(R.id.home_id).toString());
                    if(view != null){
                        // These six ids are header controls. Moving into one skips the scroll
                        // check and always posts RowToToolEvent(true).
                        if(view.getId() == R.id.iv_login_gif || view.getId() == R.id.iv_edit_data || view.getId() == R.id.iv_mem_data
                                || view.getId() == R.id.btn_my_order || view.getId() == R.id.btn_my_cou || view.getId() == R.id.btn_my_msg ){
                            view.requestFocus();
                            EventBus.getDefault().post(new RowToToolEvent(true));
                        }else{
                            int viewLeft = view.getTop();
                            // This uses the same 31.3% line in integer arithmetic: a 1080 px list
                            // gives 1080 * 313 / 1000 = 338.
                            int mRecylerViewCenter = this.getHeight() * 313 /1000;
                            view.requestFocus();
                            if(type == 1){
                                EventBus.getDefault().post(new RowToToolEvent(true));
                            }
                            if (viewLeft < mRecylerViewCenter) {
                                scrollToCenter(view);
                            }
                        }
                    }
                    return true;
                }
                // The casts and child indices below rely on the header layout's exact order. Child
                // 0 is a RelativeLayout with images at indices 6, 7 and 8; child 1 is a
                // LinearLayout with the three tools at 0 to 2. Reordering that layout breaks these
                // lookups.
                if(viewAdd != null && viewAdd.getId() == R.id.my_top_item){
                    LinearLayout linearLayout = (LinearLayout) viewAdd;
                    RelativeLayout relativeLayout = (RelativeLayout)linearLayout.getChildAt(0);
                    LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(1);
                    YkHFocusRelativeLayout tool1 = (YkHFocusRelativeLayout) linearLayout1.getChildAt(0);
                    YkHFocusRelativeLayout tool2 = (YkHFocusRelativeLayout) linearLayout1.getChildAt(1);
                    YkHFocusRelativeLayout tool3 = (YkHFocusRelativeLayout) linearLayout1.getChildAt(2);
                    ImageView ivMsg = (ImageView) relativeLayout.getChildAt(8);
                    ImageView ivMember = (ImageView) relativeLayout.getChildAt(6);
                    ImageView ivDetail = (ImageView) relativeLayout.getChildAt(7);
                    // Up from any of the six header controls posts LetNavFocusEvent(true) and
                    // consumes the key. From anything else in the header, false is returned
                    // without calling super, so the focused child never receives the key.
                    if(ivMsg.isFocused() || ivDetail.isFocused() || ivMember.isFocused() || tool1.isFocused() || tool2.isFocused() || tool3.isFocused()){
                        EventBus.getDefault().post(new LetNavFocusEvent(true));
                        return true;
                    }
                    return false;
                }
            } else if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                EventBus.getDefault().post(new MyClearDataEvent(true));
                View viewAdd = getFocusedChild();
                if(viewAdd != null && viewAdd.getId() != R.id.my_top_item){
                    if(viewAdd != null){
                        int type = Integer.parseInt(viewAdd.getTag(R.id.home_id).toString());
                        View view = FocusFinder.getInstance().findNextFocus(this, viewAdd, View.FOCUS_DOWN);
                        if (view != null) {
                            int viewLeft = view.getTop();
                            int mRecylerViewCenter = this.getHeight() * 313 / 1000;
                            view.requestFocus();
                            // This compares the row being left, not the target's row.
                            if (type == targetRow) {
                                EventBus.getDefault().post(new RowToToolEvent(false));
                            }
                            if (viewLeft > mRecylerViewCenter) {
                                scrollToCenter(view);
                            }
                        }
                        return true;
                    }
                }
                if(viewAdd != null && viewAdd.getId() == R.id.my_top_item){
                    LinearLayout linearLayout = (LinearLayout) viewAdd;
                    RelativeLayout relativeLayout = (RelativeLayout)linearLayout.getChildAt(0);
                    LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(1);
                    YkHFocusRelativeLayout tool1 = (YkHFocusRelativeLayout) linearLayout1.getChildAt(0);
                    YkHFocusRelativeLayout tool2 = (YkHFocusRelativeLayout) linearLayout1.getChildAt(1);
                    YkHFocusRelativeLayout tool3 = (YkHFocusRelativeLayout) linearLayout1.getChildAt(2);
                    ImageView ivMsg = (ImageView) relativeLayout.getChildAt(8);
                    ImageView ivMember = (ImageView) relativeLayout.getChildAt(6);
                    ImageView ivDetail = (ImageView) relativeLayout.getChildAt(7);
                    // The search runs before the focus check. If a header control is focused and
                    // something lies below, that target gets focus, is always scrolled to the
                    // centre, and RowToToolEvent(false) is posted. Otherwise false is returned
                    // unhandled.
                    View view = FocusFinder.getInstance().findNextFocus(this, viewAdd, View.FOCUS_DOWN);
                    if(ivMsg.isFocused() || ivDetail.isFocused() || ivMember.isFocused() || tool1.isFocused() || tool2.isFocused() || tool3.isFocused()){
                        if(view != null){
                            view.requestFocus();
                            scrollToCenter(view);
                            EventBus.getDefault().post(new RowToToolEvent(false));
                            return true;
                        }

                    }
                    return false;
                }
            } else if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                EventBus.getDefault().post(new MyClearDataEvent(true));
                View viewAdd = getFocusedChild();
                // Ordinary rows follow the same-row rule. A missing target, a target with no row
                // tag, or a target from another row triggers the shake and consumes the key; a
                // same-row target falls through to the default dispatch.
                if(viewAdd != null && viewAdd.getId() != R.id.my_top_item
                        && viewAdd.getId() != R.id.rl_father){
                    if(viewAdd != null){
                        View view = null;
                        if(ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
                            view = FocusFinder.getInstance().findNextFocus(this, viewAdd, View.FOCUS_LEFT);
                        }else{
                            view = FocusFinder.getInstance().findNextFocus(this, viewAdd, View.FOCUS_RIGHT);
                        }
                        if(view == null){
                            startShakeAnima(viewAdd, ev.getKeyCode());
                            return true;
                        }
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
                }
                if(viewAdd != null && viewAdd.getId() == R.id.my_top_item){
                    LinearLayout linearLayout = (LinearLayout) viewAdd;
                    RelativeLayout relativeLayout = (RelativeLayout)linearLayout.getChildAt(0);
                    LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(1);
                    YkHFocusRelativeLayout tool1 = (YkHFocusRelativeLayout) linearLayout1.getChildAt(0);
                    YkHFocusRelativeLayout tool2 = (YkHFocusRelativeLayout) linearLayout1.getChildAt(1);
                    YkHFocusRelativeLayout tool3 = (YkHFocusRelativeLayout) linearLayout1.getChildAt(2);
                    ImageView ivMsg = (ImageView) relativeLayout.getChildAt(8);
                    ImageView ivMember = (ImageView) relativeLayout.getChildAt(6);
                    ImageView ivDetail = (ImageView) relativeLayout.getChildAt(7);
                    // Left from ivMember or ivMsg is blocked, and left from the first tool goes to
                    // ivDetail if it is visible, else to ivMsg. Right from the last tool is
                    // blocked, and right from ivDetail or ivMsg goes to the first tool. Any other
                    // header case falls through to the default dispatch.
                    if(ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
                        if(ivMember.isFocused() || ivMsg.isFocused()){
                            return true;
                        }else if(tool1.isFocused()){
                            if(ivDetail.getVisibility() == View.VISIBLE){
                                ivDetail.requestFocus();
                            }else{
                                ivMsg.requestFocus();
                            }
                            return true;
                        }
                    }else if(ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
                        if(tool3.isFocused()){
                            return true;
                        }else if(ivDetail.isFocused() || ivMsg.isFocused()){
                            tool1.requestFocus();
                            return true;
                        }
                    }
                }
                // An rl_father item accepts no sideways moves at all.
                if(viewAdd != null && viewAdd.getId() == R.id.rl_father){
                    return true;
                }
            }else if(ev.getKeyCode() == KeyEvent.KEYCODE_BACK){
                // When a child has focus, back scrolls to position 0 and posts
                // HomeTopAndBtmBgEvent(3) instead of going to the default dispatch.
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
