package cn.braletor.ott.education.entity;

import java.util.List;

public class ListData {
    private int count;
    private List<ListInfoBean> listInfo;

    public int getCount() {
        return count;
    }

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    public static class ListInfoBean {
        private String productCode;
        private String productName;
        private String pictureUrl;
        private String action;
        private List<String> corners;
        private int count;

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

        public List<String> getCorners() {
            return corners;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
