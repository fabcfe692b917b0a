package cn.braletor.ott.education.entity;

import java.util.List;

public class SpecialData {
    private String packageName;
    private String packagePictureUrl;
    private List<ListInfoBean> listInfo;

    public String getPackageName() {
        return packageName;
    }

    public String getPackagePictureUrl() {
        return packagePictureUrl;
    }

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    public static class ListInfoBean {
        private String productCode;
        private String productName;
        private String pictureUrl;
        private String action;

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getAction() {
            return action;
        }
    }
}
