/*
 * Click callback for a hot-recommendation item, passing id, type and hot as strings.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：热门推荐点击回调接口
 */

public interface ClickRecommendListener {

    public void onClickItem(String id,String type,String hot);
}
