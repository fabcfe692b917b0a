package cn.braletor.ott.education.entity;

public class ActivateData {
    private String commodityCode;

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }
}
