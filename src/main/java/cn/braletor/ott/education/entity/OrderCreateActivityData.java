package cn.braletor.ott.education.entity;

public class OrderCreateActivityData {
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }
}
