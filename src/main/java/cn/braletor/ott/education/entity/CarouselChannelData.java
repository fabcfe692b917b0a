package cn.braletor.ott.education.entity;

import java.util.ArrayList;

public class CarouselChannelData {
    private String code;
    private String name;
    private int status;
    private ArrayList<ChildrenBean> children;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<ChildrenBean> children) {
        this.children = children;
    }

    public static class ChildrenBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
