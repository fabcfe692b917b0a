/*
 * Draws a focus drawable around a view, pushed outward by the drawable's own padding so the
 * highlight frames the view instead of covering its content. drawFocus decides whether to draw at
 * all. A stateful drawable gets the view's state and is always drawn, so the drawable's state list
 * chooses what appears. A stateless one is drawn only while the view is both enabled and focused.
 * drawInBounds does the sizing, and for a DrawableContainer it uses the current child and re-reads
 * that child's padding into the shared padding rect.
 */
package com.obrilor.sdk.internal.ui.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.util.StateSet;
import android.view.View;

public class FocusHighlight {
    private final Drawable drawable;
    /**
     * Filled from the drawable in the constructor and overwritten in drawInBounds when the
     * drawable is a container. getPadding returns this same instance, so callers see those later
     * changes.
     */
    private final Rect padding;

    /**
     * stateSetMatches needs both states present in the view's drawable state, so an enabled view
     * without focus does not match.
     */
    private static final int[] FOCUSED_STATES = {
            android.R.attr.state_enabled,
            android.R.attr.state_focused
    };

    public FocusHighlight(Resources resources, int resId) {
        this(resources.getDrawable(resId));
    }

    public FocusHighlight(Drawable drawable) {
        this.drawable = drawable;
        padding = new Rect();
        this.drawable.getPadding(padding);
    }

    public Rect getPadding() {
        return padding;
    }

    public void drawFocus(Canvas canvas, View view) {
        // A stateful drawable is drawn on every call, and setState picks which of its states
        // shows.
        if (drawable.isStateful()) {
            drawable.setState(view.getDrawableState());
        } else if (!StateSet.stateSetMatches(FOCUSED_STATES, view.getDrawableState())) {
            return;
        }
        drawInBounds(canvas, view);
    }

    public void drawInBounds(Canvas canvas, View view) {
        Drawable drawable = this.drawable;
        if (drawable instanceof DrawableContainer) {
            // getCurrent gives the child chosen by the last setState, so drawFocus's setState must
            // run before this for the child to track focus.
            drawable = ((DrawableContainer) drawable).getCurrent();
            if (drawable == null) {
                return;
            }
            // Children of a container can carry different padding, so the outset is refreshed for
            // the child actually drawn.
            drawable.getPadding(padding);
        }

        // Bounds grow past the view on every side; e.g. padding 8 on all sides and a 100x40 view
        // give bounds (-8,-8)-(108,48). The overhang only shows where ancestors do not clip
        // children.
        drawable.setBounds(
                -padding.left,
                -padding.top,
                view.getWidth() + padding.right,
                view.getHeight() + padding.bottom);
        drawable.draw(canvas);
    }
}
