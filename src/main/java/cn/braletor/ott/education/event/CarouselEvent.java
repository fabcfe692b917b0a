/*
 * Carries two ints, navNum and orientation, both given to the constructor and replaceable later
 * through setters.
 */
package cn.braletor.ott.education.event;

/**
 * 为启动轮播后的页面事件传递
 * 更新数据
 */
public class CarouselEvent {
    private int navNum;

    /**
     *
     * @param navNum 轮播源标识
     */
    public CarouselEvent(int navNum,int orientation) {
        this.navNum = navNum;
        this.orientation = orientation;
    }
    //默认轮播源位置
    private int orientation;

    public int getNavNum() {
        return navNum;
    }

    public void setNavNum(int navNum) {
        this.navNum = navNum;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
