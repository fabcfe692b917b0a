package cn.braletor.ott.education.event;

/**
 * “我的”页清除选中位置
 */
public class MyClearDataEvent {

    private boolean flag;

    public MyClearDataEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
