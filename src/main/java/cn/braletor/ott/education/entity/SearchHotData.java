package cn.braletor.ott.education.entity;

public class SearchHotData {
    private String itemCode;
    private String assetCode;
    private String name;
    private String posterUrl;
    private String action;

    public String getItemCode() {
        return itemCode;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public String getName() {
        return name;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getAction() {
        return action;
    }
}
