/*
 * A ConstraintLayout that plays a scale-up view animation while it has focus and removes it on
 * focus loss. The animation resource is chosen from scaleNum the first time focus arrives, then
 * cached and replayed on later focus gains.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.braletor.dalnotra.edu.R;

public class ZdConstraintLayout extends ConstraintLayout {

    private Animation scaleBigAnimation;
    /**
     * Selects one of three scale resources: 2 picks anim_scale_big, 1 picks anim_scale_bigger, and
     * any other value picks anim_scale_biggest. Nothing in this class writes to it, so it stays 0.
     */
    private int scaleNum = 0;

    public ZdConstraintLayout(Context context) {
        super(context);
    }

    public ZdConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZdConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            // Invalidates the whole view tree from the root instead of only this view, so the area
            // the enlarged layout covers is redrawn.
            getRootView().invalidate();
            zoomOut();
        } else{
            zoomIn();
        }
    }

    private void zoomIn() {
        // Removing the animation returns the view to its unscaled drawing, whether the scale is
        // still running or has finished.
        clearAnimation();
    }

    private void zoomOut() {
        // The animation is loaded only once, so a scaleNum value read later has no effect.
        if(scaleBigAnimation == null){
            if(scaleNum == 2){
                scaleBigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_big);
            } else if(scaleNum == 1){
                scaleBigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_bigger);
            } else{
                scaleBigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_biggest);
            }
        }
        startAnimation(scaleBigAnimation);
    }
}
