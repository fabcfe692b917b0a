package cn.braletor.ott.education.event;

/**
 * 消息红点：0 清除全部红点，-1 清除优惠券红点，1 新消息，2 新优惠券
 */
public class MyMessageRedEvent {

    private int count;

    public MyMessageRedEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
