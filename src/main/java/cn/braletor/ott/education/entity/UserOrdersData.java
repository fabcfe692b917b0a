package cn.braletor.ott.education.entity;

import java.util.List;

public class UserOrdersData {
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean {
        private String assetName;
        private String expireTime;
        private String expireTimeToShow;

        public String getAssetName() {
            return assetName;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getExpireTimeToShow() {
            return expireTimeToShow;
        }

        public void setExpireTimeToShow(String expireTimeToShow) {
            this.expireTimeToShow = expireTimeToShow;
        }
    }
}
