/*
 * A vertical RecyclerView that scrolls a given child so that its top edge sits just below the
 * list's top, or scrolls back by one full visible height. Both scroll methods build a fresh
 * vertical OrientationHelper, compute a dy and call smoothScrollBy only when the offset is
 * non-zero. As in the other list widgets, onDraw records the focused child's adapter position and
 * getChildDrawingOrder uses it so that child is drawn last.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;

public class YkVerTopRecyclerView extends RecyclerView {

    public void setDisY(int disY) {
        this.disY = disY;
    }

    private int disY = 0;

    public YkVerTopRecyclerView(Context context) {
        super(context);
        init();
    }

    public YkVerTopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YkVerTopRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * dx is always 0. Returns {0, 0} when the layout manager cannot scroll vertically.
     */
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceTop(layoutManager, targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    private int distanceTop(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView, OrientationHelper helper) {
        final int childStart = helper.getDecoratedStart(targetView);
        // Leaves a gap the size of the px1 dimension above the child. Example: a child starting at
        // 300 with px1 equal to 1 scrolls by 299.
        return childStart - getResources().getDimensionPixelSize(R.dimen.px1);
    }

    private OrientationHelper mVerticalHelper;

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // The helper is recreated on each call so it reflects the layout manager that was passed
        // in.
        mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        return mVerticalHelper;
    }

    @Override
    public void onDraw(Canvas c) {
        View view = getFocusedChild();
        // This is recorded before the children are drawn, because View.draw calls onDraw before
        // dispatchDraw.
        mSelectedPosition = getChildAdapterPosition(view);
        super.onDraw(c);
    }

    private int mSelectedPosition = 0;

    // Draws the focused child last so it is rendered on top of its neighbours.
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Converts the focused adapter position into an index among the attached children, using
        // the first child's layout position as the base. A negative result keeps the natural
        // order.
        int selectDiff = mSelectedPosition - getChildLayoutPosition(getChildAt(0));
        if (selectDiff < 0) {
            return i;
        } else if (i == childCount - 1) {
            return selectDiff > i ? i : selectDiff;
        } else if (i == selectDiff) {
            return childCount - 1;
        }
        return i;
    }

    private boolean isFastScrollFlag = false;

    public void scrollToTop(View focusView) {
        if (focusView == null) return;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, focusView);
        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            smoothScrollBy(snapDistance[0], snapDistance[1]);
        }
    }

    /**
     * Checks focusView only for null; the scroll distance does not depend on where that view is.
     */
    public void scrollToBottom(View focusView) {
        if (focusView == null) return;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int[] snapDistance = calculateBtmDistanceToFinalSnap(layoutManager, focusView);
        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            smoothScrollBy(snapDistance[0], snapDistance[1]);
        }
    }

    /**
     * dx is always 0. dy comes from distanceBtm when vertical scrolling is possible.
     */
    public int[] calculateBtmDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceBtm(layoutManager, targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }


    /**
     * Returns the negated visible height, which is the height minus vertical padding, so the list
     * scrolls back toward earlier items by one page. Example: a total space of 900 gives dy -900.
     */
    private int distanceBtm(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView, OrientationHelper helper) {
        final int containerStart;
        containerStart = -helper.getTotalSpace();
        return containerStart;
    }
}
