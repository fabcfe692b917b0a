/*
 * The secondary menu column takes up and down D-pad presses itself, moves focus to the next item
 * found by FocusFinder, and scrolls that item toward the centre when it passes the middle line.
 * When up is pressed on the top item and menuType is 1, it posts an RxBus event with code 1
 * instead, so another part of the screen can take focus. Two helpers act on the item at a given
 * layout position: one focuses it, the other restyles its text. No throttle is applied here.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.ListMenuAdapter;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;

/**
 * 二级栏目
 */

public class ListMenuRecyclerView extends YkVerMidRecyclerView {
    /**
     * Only the value 1 enables the RxBus post at the top edge. Any other value just keeps focus in
     * place.
     */
    private int menuType = 1;

    public ListMenuRecyclerView(Context context) {
        super(context);
    }

    public ListMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuType(int menuType){
        this.menuType = menuType;
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //处理输入事件
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View focusView = getFocusedChild();
                if (focusView != null) {
                    View v = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_UP);
                    if (v != null) {
                        int itemTop = v.getTop();
                        // Coordinates here are relative to the list itself. With height 600, item
                        // height 100 and a new item's top at 200, the check is 200 < 350, so the
                        // list scrolls.
                        int checkPoint = getHeight() / 2 + v.getHeight() / 2;
                        v.requestFocus();
                        if (itemTop < checkPoint) {
                            scrollToCenter(v);
                        }
                    } else {
                        // No item lies above, so this is the top edge.
                        if (menuType == 1){
                            RxBus.get().post(new RxbusEvent("一级栏目 -- >筛选按钮 焦点移动",1));
                        }
                    }
                    // The key is consumed in both cases, so default focus search never moves focus
                    // out of the list.
                    return true;
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View focusView = getFocusedChild();
                if (focusView != null) {
                    View v = FocusFinder.getInstance().findNextFocus(this, focusView, FOCUS_DOWN);
                    if (v != null) {
                        int itemTop = v.getTop();
                        // This mirrors the up case: the list scrolls when the item's top is below
                        // the centre minus half the item's height. At the bottom edge the key is
                        // consumed and nothing else happens.
                        int checkPoint = getHeight() / 2 - v.getHeight() / 2;
                        v.requestFocus();
                        if (itemTop > checkPoint) {
                            scrollToCenter(v);
                        }
                    }
                    return true;
                }
            }
        }
        // Key-ups, left and right, and presses with no focused child go to default handling.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 让指定位置的子项获取焦点
     */
    public void letTargetItemFocused(int position) {
        // A position that is not currently laid out gives a null holder, and the call then does
        // nothing. Holders must be ListMenuAdapter.MenuHolder.
        RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(position);
        if (holder != null) {
            ListMenuAdapter.MenuHolder menuHolder = (ListMenuAdapter.MenuHolder) holder;
            menuHolder.itemView.requestFocus();
        }
    }

    /**
     * Sets the item at this layout position to text color color62 and to the sp44 dimension, given
     * in pixels. It does nothing when the item is not laid out.
     */
    public void letTargetItemHalfState(int position) {
        RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(position);
        if (holder != null) {
            ListMenuAdapter.MenuHolder menuHolder = (ListMenuAdapter.MenuHolder) holder;

            if (menuHolder != null){
                if (menuHolder.itemView instanceof YkAutoTextView){
                    YkAutoTextView ykAutoTextView = (YkAutoTextView) menuHolder.itemView;
                    // The color is applied only when the item view is a YkAutoTextView.
                    ykAutoTextView.setTextColor(getResources().getColor(R.color.color62));
                }
            }
            ((YkAutoTextView) menuHolder.itemView).setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimension(R.dimen.sp44));
        }
    }

}
