package cn.braletor.ott.education.entity;

public class SearchListInfo {
    private String itemCode;
    private String productCode;
    private String productName;
    private String pictureUrl;
    private String action;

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

    public String getAction() {
        return action;
    }
}
