/*
 * Detail-page episode callbacks: one reports a selected position, the other a clicked position.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：详情页 监听多选集
 */

public interface DetailSelectionNotIfListener {

    public void selectionNotif(int pos);

    public void clickItem(int pos);
}
