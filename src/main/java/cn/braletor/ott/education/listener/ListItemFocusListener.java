/*
 * Selection callback for a titled list, giving the selected View and its position.
 */
package cn.braletor.ott.education.listener;

import android.view.View;

/**
 * Description 自定义带标题的列表选中接口
 */

public interface ListItemFocusListener {

    public void selectListItem(View view, int pos);
}
