package cn.braletor.ott.education.event;

/**
 * 卡密兑换页开关消息服务：start 为 true 时进入兑换页
 */
public class CardKeyMessageEvent {

    private boolean start;

    public CardKeyMessageEvent(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
