package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;

/**
 * 筛选结果列表
 */

public class ChooseListRecyclerView extends YkVerMidRecyclerView {

    private long preTime = 0;

    public ChooseListRecyclerView(Context context) {
        super(context);
    }

    public ChooseListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                View focusView = getFocusedChild();
                if (focusView == null) {
                    return super.dispatchKeyEvent(event);
                }
                long currentTime = System.currentTimeMillis();
                if ((preTime != 0) && ((currentTime - preTime) < 400)) {
                    return true;
                }
                preTime = currentTime;

                int spanCount = getLayoutManager() instanceof GridLayoutManager
                        ? ((GridLayoutManager) getLayoutManager()).getSpanCount() : 1;
                boolean isFirstRow = getChildAdapterPosition(focusView) < spanCount;
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (isFirstRow) {
                        // 第一行向上：展开标签栏，焦点交还给第四行标签
                        RxBus.get().post(new RxbusEvent("筛选结果 -- > 展开标签栏", 7));
                        RxBus.get().post(new RxbusEvent("筛选结果 -- > 标签栏 向上移动焦点", 8));
                        return true;
                    }
                    View v = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_UP);
                    if (v != null) {
                        v.requestFocus();
                        scrollToCenter(v);
                        if (getChildAdapterPosition(v) < spanCount) {
                            RxBus.get().post(new RxbusEvent("筛选结果 -- > 展开标签栏", 7));
                        }
                    }
                } else {
                    View v = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_DOWN);
                    if (v != null) {
                        // 离开第一行：收起标签栏，显示筛选条件遮罩
                        RxBus.get().post(new RxbusEvent("筛选结果 -- > 收起标签栏", 6));
                        v.requestFocus();
                        scrollToCenter(v);
                    }
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 让指定位置的子项获取焦点
     */
    public void letTargetItemFocused(int position) {
        RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        } else {
            scrollToPosition(position);
            post(() -> {
                RecyclerView.ViewHolder target = findViewHolderForLayoutPosition(position);
                if (target != null) {
                    target.itemView.requestFocus();
                }
            });
        }
    }
}
