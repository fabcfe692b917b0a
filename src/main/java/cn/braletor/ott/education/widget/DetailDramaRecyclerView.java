/*
 * A horizontal episode list that handles left and right D-pad presses itself, moving focus and
 * calling scrollToCenter when the new item crosses a line near the middle. Items are grouped in
 * tens: refreshTargetItemState and scrollToPosition turn an item index into a group number by
 * dividing by 10, then pass that number to the DetailDramaAdapter's notifyItemHalfed.
 * letTargetItemFocused and refreshTargetItemState act only on items that are currently laid out.
 * Up, down and presses with no focused child go to the parent class.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.DetailDramaAdapter;

/**
 * 详情页 剧目 recyclerview
 */
public class DetailDramaRecyclerView extends YkHorMidRecyclerView {


    public DetailDramaRecyclerView(Context context) {
        super(context);
    }

    public DetailDramaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailDramaRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focus = getFocusedChild();
                if (focus != null) {
                    View findNextFocus = FocusFinder.getInstance().findNextFocus(this, focus, FOCUS_LEFT);
                    if(findNextFocus == null){

                    }else{
                        int left = findNextFocus.getLeft();
                        // For a 1920 px wide list and a 240 px item, standX is 1080, so moving
                        // left recenters once the new item's left edge is below 1080.
                        int standX = getWidth() / 2 + findNextFocus.getWidth() / 2;
                        findNextFocus.requestFocus();
                        if (left < standX) {
                            scrollToCenter(findNextFocus);
                        }

                    }

                    // The press is consumed whether or not an item exists to the left, so focus
                    // stays on the first item at the edge.
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View focus = getFocusedChild();
                if (focus != null) {
                    View findNextFocus = FocusFinder.getInstance().findNextFocus(this, focus, FOCUS_RIGHT);
                    if(findNextFocus == null){

                    }else{
                        int left = findNextFocus.getLeft();
                        // With the same sizes standX is 840, and moving right recenters once the
                        // new item's left edge passes 840.
                        int standX = getWidth() / 2 - findNextFocus.getWidth() / 2;
                        findNextFocus.requestFocus();
                        if (left > standX) {
                            scrollToCenter(findNextFocus);
                        }
                    }


                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * 刷新特定item的样式,目前是直接刷新该item所属的组(一组10个item)。
     *
     * @param targetIndex 请求列表数据时的索引值
     */
    public void refreshTargetItemState(int targetIndex) {
        DetailDramaAdapter adapter = (DetailDramaAdapter) getAdapter();
        // For example, item 23 notifies group 2 (23 / 10).
        adapter.notifyItemHalfed(targetIndex / 10);

        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // findViewByPosition returns null for an item that is not laid out, and in that case no
        // scroll happens.
        View targetView = layoutManager.findViewByPosition(targetIndex);
        if (targetView != null) {
            scrollToCenter(targetView);
        }
    }

    /**
     * 让特定的item获取焦点
     *
     * @param targetIndex 请求列表数据时的索引值
     */
    public void letTargetItemFocused(int targetIndex) {
        ViewHolder holderTarget = findViewHolderForLayoutPosition(targetIndex);
        if (holderTarget != null) {
            ((DetailDramaAdapter.ViewHolder) holderTarget).itemView.requestFocus();

        }
    }

    /**
     * 让item对齐到最左边
     *
     * @param position          索引，从0开始
     * @param isNeedAdjustGroup 是否需要调整到组
     */
    public void scrollToPosition(int position, boolean isNeedAdjustGroup) {
        if (isNeedAdjustGroup) {
            // With isNeedAdjustGroup true, position 37 becomes 3, and that group number is also
            // the position scrolled to below.
            position = position / 10;  //计算所在的组
        }

        DetailDramaAdapter adapter = (DetailDramaAdapter) getAdapter();
        adapter.notifyItemHalfed(position);

        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // scrollToPositionWithOffset places the item at the start edge plus the px0 dimension
        // offset.
        layoutManager.scrollToPositionWithOffset(position, getResources().getDimensionPixelSize(R.dimen.px0));
    }

}
