/*
 * Callbacks for the BirthDialog's two button actions, both taking no arguments.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：BirthDialog按钮操作接口
 */

public interface BirthDialogClickListener {

    public void clickQueryoOrReceiveCoupon();
    public void clickCoupon();
}
