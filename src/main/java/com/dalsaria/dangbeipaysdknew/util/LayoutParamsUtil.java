/*
 * Builds RelativeLayout and LinearLayout params from layout coordinates. x and y go through
 * ScreenScaler and become the left and top margins. Width and height are either sentinel sizes or
 * scaled values. Both factory methods follow the same steps and differ only in the params type
 * they return.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutParamsUtil {

    /**
     * RelativeLayout
     *
     * @param isSquare 是否是正方形（固定x,y宽高）
     */
    public static RelativeLayout.LayoutParams createRelativeLayoutParams(int x, int y, int w, int h, boolean isSquare) {
        int _x = ScreenScaler.scaleX(x);
        int _y = ScreenScaler.scaleY(y);
        int _w, _h;
        // A caller's -1 means WRAP_CONTENT and -2 means MATCH_PARENT. The framework constants
        // themselves are -2 and -1, so passing WRAP_CONTENT here yields MATCH_PARENT.
        if (w == -1) {
            _w = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (w == -2) {
            _w = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // With isSquare, both sides use scaleSize instead of the per-axis scaleX and scaleY,
            // so w and h share one factor.
            _w = isSquare ? ScreenScaler.scaleSize(w) : ScreenScaler.scaleX(w);
        }
        if (h == -1) {
            _h = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (h == -2) {
            _h = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            _h = isSquare ? ScreenScaler.scaleSize(h) : ScreenScaler.scaleY(h);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(_w, _h);
        // Position is carried only by the left and top margins; right and bottom stay zero.
        layoutParams.setMargins(_x, _y, 0, 0);
        return layoutParams;
    }

    /**
     * LinearLayout
     *
     * @param isSquare 是否是正方形（固定x,y宽高）
     */
    public static LinearLayout.LayoutParams createLinearLayoutParams(int x, int y, int w, int h, boolean isSquare) {
        int _x = ScreenScaler.scaleX(x);
        int _y = ScreenScaler.scaleY(y);
        int _w, _h;
        // Same sentinel mapping as the RelativeLayout variant: -1 gives WRAP_CONTENT and -2 gives
        // MATCH_PARENT.
        if (w == -1) {
            _w = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else if (w == -2) {
            _w = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            _w = isSquare ? ScreenScaler.scaleSize(w) : ScreenScaler.scaleX(w);
        }
        if (h == -1) {
            _h = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else if (h == -2) {
            _h = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            _h = isSquare ? ScreenScaler.scaleSize(h) : ScreenScaler.scaleY(h);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(_w, _h);
        layoutParams.setMargins(_x, _y, 0, 0);
        return layoutParams;
    }
}
