package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：详情页 监听选集 剧集的下标
 */

public interface DetailDramaNotifListener {

    /**
     * pos is the index of the selected episode on the detail page.
     */
    public void dramaNotif(int pos);
}
