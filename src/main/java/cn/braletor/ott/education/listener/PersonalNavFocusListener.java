/*
 * Main-screen tab focus callback receiving a single int, per.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：主界面标签切换接口
 */

public interface PersonalNavFocusListener {

    public void navfocusedItem(int per);
}
