/*
 * Switches a text view between a selected state, where overflowing text scrolls as a marquee, and
 * an unselected state, where text is cut with an ending ellipsis; some variants also set the text
 * colour. The marquee starts only when isOverFlowed finds the text wider than the space inside the
 * padding. setSelected(true) is what lets TextView run the marquee without focus.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.braletor.dalnotra.edu.R;

public class YkAutoTextView extends AppCompatTextView {

    public YkAutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkAutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YkAutoTextView(Context context) {
        super(context);
    }

    public void setSelect(boolean select){

        if (select){
            if (isOverFlowed()){
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                setSelected(true);
            }
            // The selected colour is applied even when the text fits and no marquee starts.
            setTextColor(getResources().getColor(R.color.color22));
        }else {
            setSelected(false);
            setTextColor(getResources().getColor(R.color.color23_70));
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
    public void setSelectNoColor(boolean select){

        if (select){
            if (isOverFlowed()){
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                setSelected(true);
            }
        }else {
            setSelected(false);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
    public void setDefinedSelect(boolean select) {
        if (select) {
            if (isOverFlowed()) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                setSelected(true);
            }
        } else {
            setSelected(false);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
    /**
     * 是否溢出
     */
    public boolean isOverFlowed(){
        // Example: width 300 with 20 padding on each side leaves 260, so text measuring 280
        // overflows. Before layout the width is 0, so any text of positive width counts as
        // overflowing.
        int itemWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float textWidth = getPaint().measureText(getText().toString());
        if (textWidth > itemWidth){
            return true;
        }else {
            return false;
        }
    }

    public void setNoFocusedColor(boolean isSearchResult){
        setSelected(false);
        setEllipsize(TextUtils.TruncateAt.END);
        // Search results get their own unfocused colour; other callers get the same colour as
        // setSelect(false).
        if (isSearchResult){
            setTextColor(getResources().getColor(R.color.color62));
        }else {
            setTextColor(getResources().getColor(R.color.color23_70));
        }
    }
}
