/*
 * Carries an event type code, a coupon URL and a message; before any setter runs, they read as 0,
 * an empty string and a newly built MessageInfo.
 */
package cn.braletor.ott.education.event;

import cn.braletor.ott.education.utils.dao.MessageInfo;

public class HomeRedDotCouponEvent {
    //事件类型 -1 优惠券删除红点 -2 展示红点 0 从一直显示到不显示 1 破图展示红点 2，优惠券页面进入 更新数据不展示红点 二维码消失 红点立即消失
    private int eventType = 0;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getCouPonUrl() {
        return couPonUrl;
    }

    public void setCouPonUrl(String couPonUrl) {
        this.couPonUrl = couPonUrl;
    }

    //优惠券二维码
    private String couPonUrl  = "";

    private MessageInfo messageInfo;

    public MessageInfo getMessageInfo() {
        // While unset, each call builds a new MessageInfo, so changes made to it are not kept.
        return messageInfo == null ? new MessageInfo():messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }
}
