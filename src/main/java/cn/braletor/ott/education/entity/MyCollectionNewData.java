package cn.braletor.ott.education.entity;

import java.util.List;

public class MyCollectionNewData {
    private List<FavoriteListBean> favoriteList;

    public List<FavoriteListBean> getFavoriteList() {
        return favoriteList;
    }

    public static class FavoriteListBean {
        private String itemCode;
        private String productCode;
        private String productName;
        private String pictureUrl;

        public String getItemCode() {
            return itemCode;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}
