/*
 * A LinearLayout that paints a focus highlight over itself after its normal drawing, through
 * FocusHighlight. When attributes are given, the drawable comes from the Indicator focus
 * attribute, or from the default indicator_focus resource if that attribute is unset.
 * setFocusDrawable swaps in another drawable and redraws.
 */
package com.obrilor.sdk.internal.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obrilor.sdk.account.R;

public class TabLayout extends LinearLayout {

    private FocusHighlight focusHighlight;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this flag left set, draw would not run for a layout without a background, and the
        // highlight would never be painted.
        setWillNotDraw(false);
        // Built without attributes (the one-argument constructor), focusHighlight stays null and
        // nothing is highlighted until setFocusDrawable is called.
        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
            Drawable focusDrawable = ta.getDrawable(R.styleable.Indicator_focus);
            if (null != focusDrawable) {
                focusHighlight = new FocusHighlight(focusDrawable);
            }
            if (null == focusHighlight) {
                focusHighlight = new FocusHighlight(context.getResources(), R.drawable.indicator_focus);
            }
            ta.recycle();
        }
        setFocusable(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super so the highlight sits above the children.
        if (null != focusHighlight) focusHighlight.drawFocus(canvas, this);
    }

    public void setFocusDrawable(Drawable focusDrawable) {
        // A null drawable is ignored and the current highlight is kept.
        if (null != focusDrawable) {
            focusHighlight = new FocusHighlight(focusDrawable);
            invalidate();
        }
    }


}
