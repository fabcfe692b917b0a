package cn.braletor.ott.education.entity;

public class MyCourseData {
    private String assetCode;
    private String assetName;
    private String assetPicture2;

    public String getAssetCode() {
        return assetCode;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getAssetPicture2() {
        return assetPicture2;
    }
}
