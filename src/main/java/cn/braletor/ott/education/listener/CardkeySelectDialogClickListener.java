/*
 * Callback from CardkeySelectDialog carrying the chosen commodity id and name.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：CardkeySelectDialog按钮操作接口
 */

public interface CardkeySelectDialogClickListener {

    public void cardKeySelectDialogClick(String commiodityId, String commiodityName);
}
