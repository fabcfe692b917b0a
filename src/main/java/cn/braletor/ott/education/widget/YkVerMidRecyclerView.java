/*
 * A vertical RecyclerView that scrolls a given child so that its centre meets the list's centre,
 * and that draws the focused child above its siblings. scrollToCenter and scrollToCenterOnScreen
 * each ask a calculate method for a {dx, dy} pair. That method builds a vertical OrientationHelper
 * and subtracts the container centre from the child centre, and the scroll method passes any
 * non-zero result to smoothScrollBy. onDraw stores the focused child's adapter position in
 * mSelectedPosition, which getChildDrawingOrder then reads while the children are drawn.
 * startShakeAnima plays a horizontal keyframe shake on a view for a left or right D-pad key code.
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

public class YkVerMidRecyclerView extends RecyclerView {

    /**
     * Caches this view's top offset within its parent the first time
     * calculateDistanceToFinalSnapOnScreen runs. Zero means "not read yet", so a view whose top
     * really is 0 calls getTop again on every call.
     */
    protected int rvTop = 0;

    public YkVerMidRecyclerView(Context context) {
        super(context);
        init();
    }

    public YkVerMidRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YkVerMidRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Without this flag the framework never consults getChildDrawingOrder.
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * dx is always 0. dy is the child centre minus the list centre, so it is positive when the
     * child sits below the middle. A layout manager that cannot scroll vertically gets {0, 0}.
     */
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    public int[] calculateDistanceToFinalSnapOnScreen(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];

        if (layoutManager.canScrollVertically()) {
            // The cached value is never refreshed later, so a change in the view's position after
            // the first call is ignored.
            if (rvTop == 0) {
                rvTop = getTop();
            }
            // Adds half of the cached top offset to the centring distance. Example: rvTop 200,
            // child centre 700 and container centre 500 give 100 + 100 = 200 pixels.
            out[1] = rvTop / 2 + distanceToCenterOnScreen(layoutManager, targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    public void scrollToCenter(View focusView) {
        if (focusView == null) return;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, focusView);
        // Skips the smooth scroll when the child is already centred.
        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            smoothScrollBy(snapDistance[0], snapDistance[1]);
        }
    }

    public void scrollToCenterOnScreen(View focusView) {
        if (focusView == null) return;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int[] snapDistance = calculateDistanceToFinalSnapOnScreen(layoutManager, focusView);
        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            smoothScrollBy(snapDistance[0], snapDistance[1]);
        }
    }


    /**
     * The child centre is its decorated start plus half its decorated height. With clip-to-padding
     * the container centre is the middle of the padded area; otherwise it is half of
     * helper.getEnd(). Example: top padding 20 and total space 1000 give 520; a child starting at
     * 700 with height 200 has centre 800, so the result is 280.
     */
    private int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView, OrientationHelper helper) {
        final int childCenter = helper.getDecoratedStart(targetView)
                + (helper.getDecoratedMeasurement(targetView) / 2);
        final int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }

    /**
     * Performs the same computation as distanceToCenter; the screen-relative shift is added by the
     * caller.
     */
    private int distanceToCenterOnScreen(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView, OrientationHelper helper) {
        final int childCenter = helper.getDecoratedStart(targetView)
                + (helper.getDecoratedMeasurement(targetView) / 2);
        final int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }

    private OrientationHelper mVerticalHelper;

    /**
     * Creates a new helper on every call and overwrites the field, so the helper always matches
     * the layout manager passed in.
     */
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        return mVerticalHelper;
    }

    @Override
    public void onDraw(Canvas c) {
        View view = getFocusedChild();
        // View.draw runs onDraw before it dispatches drawing to the children, so this value is
        // current when getChildDrawingOrder runs. A negative position makes that method keep the
        // natural order.
        mSelectedPosition = getChildAdapterPosition(view);
        super.onDraw(c);
    }

    private int mSelectedPosition = 0;

    // Draws the focused child last so it is rendered on top of its neighbours.
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // selectDiff is the focused item's index among the attached children, measured from the
        // first child's layout position. Example: first child at position 10 and focused position
        // 12 give 2. With 5 children, slot 4 then draws child 2 and slot 2 draws child 4.
        int selectDiff = mSelectedPosition - getChildLayoutPosition(getChildAt(0));
        if (selectDiff < 0) {
            return i;
        } else if (i == childCount - 1) {
            // If selectDiff is beyond the last index, the last slot keeps its natural child.
            return selectDiff > i ? i : selectDiff;
        } else if (i == selectDiff) {
            return childCount - 1;
        }
        return i;
    }

    private PropertyValuesHolder leftTranslateValuesHolder = null, rightTranslateValuesHolder = null;

    /**
     * Only KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT select a movement pattern. The left shake
     * first moves negative, and the right shake mirrors it.
     */
    protected void startShakeAnima(View selectView, int direction) {
        Log.e("startShakeAnima", "执行");
        PropertyValuesHolder valuesHolder = null;
        int shakeLen = getResources().getDimensionPixelSize(R.dimen.px15);
        if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (leftTranslateValuesHolder == null) {
                // The keyframes are built once and cached, so shakeLen is fixed by the first call.
                // With shakeLen 15 the path is 0 → -15 at 10% → 15 at 40% → -7 at 70% → 0, because
                // integer division truncates -15/2 to -7.
                leftTranslateValuesHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                        Keyframe.ofFloat(0, 0),
                        Keyframe.ofFloat(0.1f, -shakeLen),
                        Keyframe.ofFloat(0.4f, shakeLen),
                        Keyframe.ofFloat(0.7f, -shakeLen / 2),
                        Keyframe.ofFloat(1f, 0));
            }
            valuesHolder = leftTranslateValuesHolder;
        } else if (direction == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (rightTranslateValuesHolder == null) {
                rightTranslateValuesHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                        Keyframe.ofFloat(0, 0),
                        Keyframe.ofFloat(0.1f, shakeLen),
                        Keyframe.ofFloat(0.4f, -shakeLen),
                        Keyframe.ofFloat(0.7f, shakeLen / 2),
                        Keyframe.ofFloat(1f, 0));
            }
            valuesHolder = rightTranslateValuesHolder;
        }
        ObjectAnimator translationAnim = ObjectAnimator.ofPropertyValuesHolder(selectView, valuesHolder);
        // Each call creates a new 700 ms animator; the cached holders are shared between calls.
        translationAnim.setDuration(700);
        translationAnim.start();
    }
}
