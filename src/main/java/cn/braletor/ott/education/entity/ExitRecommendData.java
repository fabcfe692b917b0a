package cn.braletor.ott.education.entity;

public class ExitRecommendData {
    private String name;
    private String action;
    private String assetCode;
    private String openUrl;
    private String posterUrl;
    private int skip;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public int getSkip() {
        return skip;
    }
}
