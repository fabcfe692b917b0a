/*
 * Plays a scale animation when this layout gains focus and clears it when focus is lost. The
 * animation is loaded once and then reused; with scaleNum at 0, it is anim_scale_biggest.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.braletor.dalnotra.edu.R;

public class YkFocusLinearLayout extends LinearLayout {

    private Animation scaleBigAnimation;
    /**
     * zoomOut uses this to pick the animation: 2 gives anim_scale_big, 1 gives anim_scale_bigger,
     * and any other value gives anim_scale_biggest. Nothing in this class changes it.
     */
    private int scaleNum = 0;

    public YkFocusLinearLayout(Context context) {
        this(context, null);
    }

    public YkFocusLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YkFocusLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // Invalidates from the root, so the whole window redraws, not only this layout, before
            // the animation starts.
            this.getRootView().invalidate();
            zoomOut();
        } else {
            zoomIn();
        }
    }

    private void zoomIn() {
            // Removing the animation makes the layout draw without its transform again.
            clearAnimation();
    }

    private void zoomOut() {
        // The choice is made only on first focus; later focus gains replay the cached animation.
        if (scaleBigAnimation == null) {
            if (scaleNum == 2) {
                scaleBigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_big);
            } else if (scaleNum == 1) {
                scaleBigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_bigger);
            } else {
                scaleBigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_biggest);
            }
        }
        startAnimation(scaleBigAnimation);
    }

}
