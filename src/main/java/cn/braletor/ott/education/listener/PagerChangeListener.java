/*
 * Page change callback for the full-list ViewPager, given the selected page index.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：全部界面viewpage改编监听
 */

public interface PagerChangeListener {

    public void selectPage(int pos);
}
