/*
 * Login number pad callbacks: a digit press passed as text, plus delete and clear.
 */
package cn.braletor.ott.education.listener;

/**
 * Description 登录数字框回调接口
 */

public interface LoginNumItemListener {

    public void numItemClick(String num);

    public void deleteItemClick();

    public void clearItemClick();
}
