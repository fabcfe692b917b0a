package cn.braletor.ott.education.entity;

/**
 * 订购成功后通过 EventBus 通知各订购页面关闭
 */
public class OrderSucceedFinishData {
    private boolean finish;

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
