package cn.braletor.ott.education.entity;

public class DetailPropagandaData {
    private String action;
    private String assetContent;
    private String pictureUrl;

    public String getAction() {
        return action;
    }

    public String getAssetContent() {
        return assetContent;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
