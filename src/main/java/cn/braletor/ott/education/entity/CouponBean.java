package cn.braletor.ott.education.entity;

import java.util.List;

public class CouponBean {
    private String time;
    private List<DataBean> data;

    public String getTime() {
        return time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String couponCode;
        private String couponDictionaryCode;
        private String couponDictionaryName;
        private int couponDenomination;
        private String expireTime;

        public String getCouponCode() {
            return couponCode;
        }

        public String getCouponDictionaryCode() {
            return couponDictionaryCode;
        }

        public String getCouponDictionaryName() {
            return couponDictionaryName;
        }

        public int getCouponDenomination() {
            return couponDenomination;
        }

        public String getExpireTime() {
            return expireTime;
        }
    }
}
