package cn.braletor.ott.education.entity;

import java.util.List;

public class MyOrderBean {
    private String time;
    private List<DataBean> data;

    public String getTime() {
        return time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String assetName;
        private String expireTime;

        public String getAssetName() {
            return assetName;
        }

        public String getExpireTime() {
            return expireTime;
        }
    }
}
