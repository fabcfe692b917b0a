/*
 * Global popup text click callback passing name, id and per.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：全局弹窗text接口
 */

public interface PopOnclickListener {

    public void onClickItem(String name,String id, int per);
}
