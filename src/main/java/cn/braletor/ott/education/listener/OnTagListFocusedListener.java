/*
 * Focus callback for a tag list, giving the focused View and its position.
 */
package cn.braletor.ott.education.listener;

import android.view.View;

/**
 * <p>
 * 类描述：标签列表 焦点监听接口
 */

public interface OnTagListFocusedListener {

    public void onTagListFocused(View view, int pos);
}
