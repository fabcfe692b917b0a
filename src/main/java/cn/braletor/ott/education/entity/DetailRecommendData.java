package cn.braletor.ott.education.entity;

import java.util.List;

public class DetailRecommendData {
    private List<ListInfoBean> listInfo;

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    public static class ListInfoBean {
    }
}
