/*
 * Click callback for the personal screen list, passing only a type string.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：我的界面列表点击跳转接口
 */

public interface PersonalListClickListener {

    public void listItemClick(String type);
}
