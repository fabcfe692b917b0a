/*
 * Main-screen message click callback, passing the clicked DataBean.
 */
package cn.braletor.ott.education.listener;

import cn.braletor.ott.education.utils.dao.DataBean;

/**
 * <p>
 * 类描述：主界面消息界面点击接口
 */

public interface MainMessageViewClickListener {

    public void messageClick(DataBean dataBean);
}
