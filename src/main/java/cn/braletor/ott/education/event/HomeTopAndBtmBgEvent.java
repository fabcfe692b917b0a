package cn.braletor.ott.education.event;

/**
 * 首页顶部与底部背景切换
 */
public class HomeTopAndBtmBgEvent {

    private int flag;

    public HomeTopAndBtmBgEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
