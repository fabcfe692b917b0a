/*
 * RecyclerView that scrolls a given item to the middle of its padded area, draws the focused child
 * above its neighbours, and can shake a view sideways. scrollToCenter takes its distance from
 * calculateDistanceToFinalSnap, which passes a fresh horizontal OrientationHelper to
 * distanceToCenter. onDraw records the focused child's adapter position for getChildDrawingOrder,
 * which reorders the children while they are drawn.
 */
package cn.braletor.ott.education.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;

public class YkHorMidRecyclerView extends RecyclerView {
    /**
     * Updated on each onDraw and turned into a child index by getChildDrawingOrder.
     */
    private int mSelectedPosition = 0;//当前获取到焦点的位置
    private PropertyValuesHolder leftTranslateValuesHolder = null;
    private PropertyValuesHolder rightTranslateValuesHolder = null;

    public YkHorMidRecyclerView(Context context) {
        super(context);
        init();
    }

    public YkHorMidRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YkHorMidRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Lets getChildDrawingOrder decide the order in which children are drawn.
        setChildrenDrawingOrderEnabled(true);
    }


    /**
     * 滚动到Item，将Item显示在中间位置
     * @param targetView 焦点Item
     */
    public void scrollToCenter(View targetView) {
        if(targetView == null){
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if(layoutManager == null){
            return;
        }
        int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, targetView);
        // An item that is already centered yields 0 and starts no scroll.
        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            smoothScrollBy(snapDistance[0], snapDistance[1]);
        }
    }


    /**
     * 计算需要滚动的距离
     */
    public int[] calculateDistanceToFinalSnap(@NonNull LayoutManager layoutManager, @NonNull View targetView){

        int[] out = new int[2];
        if(layoutManager.canScrollHorizontally()){
            // dy is always 0, and a layout manager that cannot scroll horizontally gets {0, 0}.
            out[0] = distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager));
        }else{
            out[0] = 0;
        }
        return out;
    }


    /**
     * 计算Item与中心点的距离
     */
    private int distanceToCenter(@NonNull LayoutManager layoutManager, @NonNull View targetView, OrientationHelper helper){
        final int childStart = helper.getDecoratedStart(targetView);
        final int childSize = helper.getDecoratedMeasurement(targetView);
        final int containerCenter;
        if(layoutManager.getClipToPadding()){
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        }else{
            containerCenter = helper.getEnd() / 2;
        }
        final int childCenter = childStart + childSize / 2;
        // Signed distance from the container center to the item center. Example: a view 1920px
        // wide, with no padding and clipToPadding on, has center 0 + 1920/2 = 960. An item at 1200
        // that is 400 wide has center 1400, so the result is 440, and smoothScrollBy(440, 0)
        // brings it to the middle. An item left of center gives a negative value.
        return childCenter - containerCenter;
    }


    private OrientationHelper mHorizontalHelper;

    private OrientationHelper getHorizontalHelper(@NonNull LayoutManager layoutManager) {
        // Rebuilt on each call so it matches the layout manager passed in.
        mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        return mHorizontalHelper;
    }

    @Override
    public void onDraw(Canvas c) {
        //获取当前聚焦的item是第几个
        mSelectedPosition = getChildAdapterPosition(getFocusedChild());
        super.onDraw(c);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        //计算聚焦的item和当前位置差值
        int offest = mSelectedPosition - getChildLayoutPosition(getChildAt(0));
        if(offest < 0) return i;
        //将聚焦item绘制移到最后一位
        if (i == childCount - 1) return offest > i ?  i : offest;
        if (i == offest) return childCount - 1;
        return i;
    }


    /**
     * 抖动动画
     *
     * @param mView 执行抖动的View
     * @param errorAnimationType 类型
     */
    protected void startShakeAnima(View mView, int errorAnimationType) {

        Log.e("startShakeAnima", "执行");
        PropertyValuesHolder translateValuesHolder = null;

        // Read on each call but only used when a holder is first built.
        int distance = getResources().getDimensionPixelSize(R.dimen.px15);


        if (errorAnimationType == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (leftTranslateValuesHolder == null) {
                leftTranslateValuesHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, Keyframe.ofFloat(0.0f, 0.0f),
                        Keyframe.ofFloat(.1f, -distance),
                        Keyframe.ofFloat(.4f, distance),
                        Keyframe.ofFloat(.7f, -distance / 2),
                        Keyframe.ofFloat(1.0f, 0.0f));
            }
            translateValuesHolder = leftTranslateValuesHolder;
        } else if (errorAnimationType == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (rightTranslateValuesHolder == null) {
                // The right key shakes right first: +distance at 10%, -distance at 40%,
                // +distance/2 at 70%, and 0 at 700 ms.
                rightTranslateValuesHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, Keyframe.ofFloat(0.0f, 0.0f),
                        Keyframe.ofFloat(.1f, distance),
                        Keyframe.ofFloat(.4f, -distance),
                        Keyframe.ofFloat(.7f, distance / 2),
                        Keyframe.ofFloat(1.0f, 0.0f));
            }
            translateValuesHolder = rightTranslateValuesHolder;
        }

        // The animator targets translationX of the passed view, not of this list.
        final ObjectAnimator errorAnimate = ObjectAnimator.ofPropertyValuesHolder(mView, translateValuesHolder);

        errorAnimate.setDuration(700);
        errorAnimate.start();
    }

}
