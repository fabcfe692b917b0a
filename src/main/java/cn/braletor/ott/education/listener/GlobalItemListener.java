/*
 * Shared item click callback passing an id, a title and a type as strings.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：公共item点击接口
 */

public interface GlobalItemListener {

    public void globalClick(String id,String title,String type);
}
