package cn.braletor.ott.education.entity;

public class OrderResultData {
    private String payStatus;
    private String url;

    public String getPayStatus() {
        return payStatus;
    }

    public String getUrl() {
        return url;
    }
}
