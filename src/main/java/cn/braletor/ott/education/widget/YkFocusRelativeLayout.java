/*
 * Plays a scale animation when this layout gains focus and clears it when focus is lost. The
 * animation is loaded on first focus and reused; with scaleNum at 0, it is anim_scale_biggest.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.braletor.dalnotra.edu.R;

public class YkFocusRelativeLayout extends RelativeLayout {

    private Animation scaleBigAnimation;
    /**
     * zoomOut uses this to pick the animation: 2 gives anim_scale_big, 1 gives anim_scale_bigger,
     * and anything else gives anim_scale_biggest. Nothing here changes it.
     */
    private int       scaleNum = 0;


    public YkFocusRelativeLayout(Context context) {
        super(context);
    }

    public YkFocusRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YkFocusRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // Invalidates the root view, so the whole hierarchy redraws, not only this layout,
            // before the animation starts.
            getRootView().invalidate();
            zoomOut();
        } else {
            zoomIn();
        }
    }

    private void zoomIn() {
        // Removing the animation returns the layout to drawing without its transform.
        clearAnimation();
    }

    private void zoomOut() {
        // Loaded once; changing scaleNum after the first focus would have no effect.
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
