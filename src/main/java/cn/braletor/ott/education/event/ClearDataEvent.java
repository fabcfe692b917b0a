package cn.braletor.ott.education.event;

/**
 * 卡密兑换结果："1" 为兑换成功，清空输入并关闭选择页
 */
public class ClearDataEvent {

    private String message;

    public ClearDataEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isClear() {
        return "1".equals(message);
    }

    public boolean isFinish() {
        return "1".equals(message);
    }
}
