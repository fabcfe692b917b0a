package cn.braletor.ott.education.entity;

import java.util.List;

public class VipClassRecommenData {
    private List<VipRecommenData> listInfo;

    public List<VipRecommenData> getListInfo() {
        return listInfo;
    }

    public static class VipRecommenData {
        private String code;
        private String name;
        private String pictureurl1;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getPictureurl1() {
            return pictureurl1;
        }
    }
}
