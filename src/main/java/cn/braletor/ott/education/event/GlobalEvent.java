package cn.braletor.ott.education.event;

/**
 * 全局事件：1 时钟每分钟更新，2 网络变化
 */
public class GlobalEvent {

    private int eventType;

    public GlobalEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
