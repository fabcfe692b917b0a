/*
 * Callback for a points click, with no arguments.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：积分点击接口
 */

public interface PointClickListener {

    public void pointClick();
}
