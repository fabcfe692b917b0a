package cn.braletor.ott.education.entity;

import java.util.List;

public class SpecialGData {
    private String packageName;
    private List<ListTitleInfoBean> listInfo;

    public String getPackageName() {
        return packageName;
    }

    public List<ListTitleInfoBean> getListInfo() {
        return listInfo;
    }

    public static class ListTitleInfoBean {
        private String titleName;
        private String titlePic;
        private String productNames;
        private List<ListInfoBean> titleList;

        public String getTitleName() {
            return titleName;
        }

        public String getTitlePic() {
            return titlePic;
        }

        public String getProductNames() {
            return productNames;
        }

        public List<ListInfoBean> getTitleList() {
            return titleList;
        }
    }

    public static class ListInfoBean {
        private String productCode;
        private String productName;
        private String pictureUrl;
        private String action;
        private String titleName;
        private String titlePic;
        private String productNames;
        private String showType;
        private int tag;

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public String getTitlePic() {
            return titlePic;
        }

        public void setTitlePic(String titlePic) {
            this.titlePic = titlePic;
        }

        public void setProductNames(String productNames) {
            this.productNames = productNames;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }
    }
}
