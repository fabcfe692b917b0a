package cn.braletor.ott.education.event;

/**
 * 首页焦点移到工具栏时显示/隐藏顶部
 */
public class RowToToolEvent {

    public boolean isShow;

    public RowToToolEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
