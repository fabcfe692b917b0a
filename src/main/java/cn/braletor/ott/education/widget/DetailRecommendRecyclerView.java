/*
 * A recommendation grid with six items per row, whose children carry their list index as a plain
 * tag. It moves focus itself on up and down and calls scrollToCenter once the new item passes a
 * line near the middle. It also posts RxBus events when focus enters or leaves the first row: code
 * 0 when up is pressed on the first row with nothing above, 5 when focus moves up into the first
 * row, and 4 when down enters the second row. Left on the first column and right on the last
 * column are consumed, so focus cannot wrap to another row.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import cn.braletor.ott.education.adapter.DetailRecomAdapter;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;

public class DetailRecommendRecyclerView extends YkVerMidRecyclerView {

    /**
     * This is the number of items per row; the left and right checks use a literal 6 and not this
     * field, so both must change together.
     */
    private int rowCount = 6; //每行的个数

    public DetailRecommendRecyclerView(Context context) {
        super(context);
    }

    public DetailRecommendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailRecommendRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View focus = getFocusedChild();
                if (focus != null) {
                    View nextView = FocusFinder.getInstance().findNextFocus(this, focus, FOCUS_UP);
                    if(nextView == null){
                        // Every focused child's tag must parse as an int, or parseInt throws.
                        if(Integer.parseInt(focus.getTag().toString()) < rowCount) {
                            RxBus.get().post(new RxbusEvent("详情页  推荐位-> top", 0));
                        }
                    } else {
                        if (Integer.parseInt(nextView.getTag().toString()) < rowCount){
                            RxBus.get().post(new RxbusEvent("详情页  推荐位隐藏遮罩层", 5));
                        }
                        int top = nextView.getTop();
                        int standY = getHeight() / 2 + nextView.getHeight() / 2;
                        nextView.requestFocus();
                        if (top < standY) {
                            scrollToCenter(nextView);
                        }

                    }

                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View focus = getFocusedChild();
                if (focus != null) {
                    View nextView = FocusFinder.getInstance().findNextFocus(this, focus, FOCUS_DOWN);
                    if(nextView == null){

                    }else{
                        int position = Integer.parseInt(nextView.getTag().toString());
                        // With rowCount 6 this holds for indexes 6 through 11, so moving down from
                        // the first row into the second posts code 4.
                        if (position > (rowCount -1) && position < rowCount * 2)
                            RxBus.get().post(new RxbusEvent("详情页  推荐位显示遮罩层", 4));
                        int top = nextView.getTop();
                        int standY = getHeight() / 2 - nextView.getHeight() / 2;

                        nextView.requestFocus();
                        if (top > standY) {
                            scrollToCenter(nextView);
                        }
                    }

                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focus = getFocusedChild();
                // Index 12 gives 12 % 6 == 0, the first column, so left is swallowed; index 11
                // gives (11 + 1) % 6 == 0 in the right check below.
                if (focus != null && Integer.parseInt(focus.getTag().toString()) % 6 == 0){
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View focus = getFocusedChild();
                if (focus != null && (Integer.parseInt(focus.getTag().toString()) + 1) % 6 == 0){
                    return true;
                }
            }
        }


        return super.dispatchKeyEvent(event);
    }

    /**
     * 让特定的item获取焦点
     *
     * @param targetIndex 请求列表数据时的索引值
     */
    public void letTargetItemFocused(int targetIndex) {
        ViewHolder holderTarget = findViewHolderForLayoutPosition(targetIndex);
        if (holderTarget != null) {
            ((DetailRecomAdapter.RecomHolder) holderTarget).itemView.requestFocus();

        }
    }

}
