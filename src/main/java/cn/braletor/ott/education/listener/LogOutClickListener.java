/*
 * Logout callback for the personal center, with no arguments.
 */
package cn.braletor.ott.education.listener;

/**
 * Description 个人中心退出
 */

public interface LogOutClickListener {

    void logOut();
}
