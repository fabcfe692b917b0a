package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 筛选标签行：左右移动焦点时居中，到两端时抖动，焦点不离开本行
 */

public class ChooseTagRecyclerView extends OrderHorRecyclerView {

    public ChooseTagRecyclerView(Context context) {
        super(context);
    }

    public ChooseTagRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseTagRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
