package cn.braletor.ott.education.entity;

import java.util.List;

public class WallPaperData {
    private List<ListInfoBean> listInfo;

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    public static class ListInfoBean {
        private String httpUrl;

        public String getHttpUrl() {
            return httpUrl;
        }
    }
}
