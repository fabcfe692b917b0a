/*
 * Click callback for the my-message list, passing the clicked MyMessageData.
 */
package cn.braletor.ott.education.listener;

import cn.braletor.ott.education.entity.MyMessageData;

/**
 * <p>
 * 类描述：我的消息界面列表点击跳转接口
 */

public interface MyMessageListClickListener {

    public void listItemClick(MyMessageData data);
}
