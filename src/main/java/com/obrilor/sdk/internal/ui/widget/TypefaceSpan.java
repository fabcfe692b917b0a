/*
 * A span that renders its text range in a given Typeface; TvTabIndicator uses it for the icon-font
 * prefix. Both the measure state and the draw state get the same change, so measured widths match
 * what is drawn. apply keeps the paint's existing style by creating the new typeface with that
 * style. Where the result lacks bold or italic that the old style had, apply imitates them with
 * fake bold or a skew.
 */
package com.obrilor.sdk.internal.ui.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan implements ParcelableSpan {
    private Typeface typeface;

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public int getSpanTypeId() {
        return 13;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        apply(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint, typeface);
    }

    private static void apply(Paint paint, Typeface tf) {
        int oldStyle;

        Typeface old = paint.getTypeface();
        if (old == null) {
            // A paint with no typeface counts as style 0, the plain style.
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        Typeface replace = Typeface.create(tf, oldStyle);


        // The style bits the new typeface cannot provide; e.g. old BOLD_ITALIC (3) against a BOLD
        // (1) face leaves 2, ITALIC, which is then imitated.
        int fake = oldStyle & ~replace.getStyle();

        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew slants the glyphs right to imitate italics.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(replace);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * These two simply forward to getSpanTypeId and writeToParcel.
     */
    public int getSpanTypeIdInternal() {
        return getSpanTypeId();
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        writeToParcel(dest, flags);
    }
}
