package cn.braletor.ott.education.entity;

import java.util.ArrayList;

/**
 * 轮播节目单计算结果：节目列表、当前节目已播放时长(毫秒)、当前节目位置
 */
public class CarouseThreeNewData {
    private ArrayList<CarouseThreeData> carouseThreeDatas;
    private long duration;
    private int pisiton;

    public ArrayList<CarouseThreeData> getCarouseThreeDatas() {
        return carouseThreeDatas;
    }

    public void setCarouseThreeDatas(ArrayList<CarouseThreeData> carouseThreeDatas) {
        this.carouseThreeDatas = carouseThreeDatas;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPisiton() {
        return pisiton;
    }

    public void setPisiton(int pisiton) {
        this.pisiton = pisiton;
    }
}
