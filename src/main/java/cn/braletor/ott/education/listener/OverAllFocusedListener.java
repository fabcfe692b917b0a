/*
 * Focus change callback for the full list, passing position, old id, new id and per.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：全部列表 焦点变化监听接口
 */

public interface OverAllFocusedListener {

    public void focusedItem(int pos, String oldId, String newId, int per);
}
