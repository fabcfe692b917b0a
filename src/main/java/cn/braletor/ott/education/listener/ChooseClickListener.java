/*
 * Filter-list tag click callback, passing a numeric type and a tag id.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：选择列表标签点击接口
 */

public interface ChooseClickListener {

    public void clickTag(int type ,String tagId);
}
