/*
 * Click callback for the full list, passing name, content id and per.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：全部列表点击接口
 */

public interface OverAllClickListener {

    public void clickItem(String name, String contId, int per);
}
