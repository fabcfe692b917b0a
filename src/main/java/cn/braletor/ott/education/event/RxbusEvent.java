package cn.braletor.ott.education.event;

/**
 * 经 RxBus 发送的焦点事件：description 为说明，eventType 为事件类型
 */
public class RxbusEvent {

    private String description;
    private int eventType;

    public RxbusEvent(String description, int eventType) {
        this.description = description;
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
