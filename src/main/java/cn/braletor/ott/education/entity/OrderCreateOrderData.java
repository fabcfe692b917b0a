package cn.braletor.ott.education.entity;

public class OrderCreateOrderData {
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }
}
