/*
 * Image view that, when its focus attribute allows, insets itself, shows a frame background while
 * selected, and plays a scale-up animation on gaining focus, clearing it on losing focus. The flag
 * is read once in the constructor and gates init, setSelected and onFocusChanged.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import cn.braletor.dalnotra.edu.R;

public class YkImageViewFrame extends AppCompatImageView {
    /**
     * Field initializers run after the superclass constructor, so getResources is usable here.
     */
    private int paddingPx = (int) getResources().getDimension(R.dimen.px8);
    private Animation scaleBigAnimation;
    private boolean hasFocus = true;
    /**
     * Picks the scale animation: 2 loads anim_scale_big, 1 loads anim_scale_bigger, and any other
     * value loads anim_scale_biggest.
     */
    private int scaleNum = 0;

    public YkImageViewFrame(Context context) {
        this(context, null);
    }

    public YkImageViewFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YkImageViewFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.focus);
        // Reads index 0 of the focus styleable; an absent attribute counts as true.
        hasFocus = typedArray.getBoolean(0, true);
        typedArray.recycle();
        init();
    }

    private void init() {
        if (hasFocus) {
            setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        }
    }

    public void setSelected(boolean selected) {
        if (hasFocus) {
            if (selected) {
                this.setBackgroundResource(R.drawable.frame);
                // Padding is set again after the background changes, so the frame keeps its inset.
                setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            } else {
                this.setBackgroundResource(R.color.color18);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (hasFocus){
            if (gainFocus){
                // Invalidates from the root so the whole window redraws with the new focus.
                getRootView().invalidate();
                zoomOut();
            }else {
                zoomIn();
            }
        }
    }

    private void zoomIn(){
        clearAnimation();
    }

    private void zoomOut(){
        // The animation is loaded once and reused, so scaleNum only matters at the first focus
        // gain.
        if (scaleBigAnimation == null){
            if (scaleNum == 2){
                scaleBigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_big);
            }else if (scaleNum == 1){
                scaleBigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_bigger);
            }else {
                scaleBigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_biggest);
            }
        }
        startAnimation(scaleBigAnimation);
    }
}
