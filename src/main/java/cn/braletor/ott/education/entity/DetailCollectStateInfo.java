package cn.braletor.ott.education.entity;

public class DetailCollectStateInfo {
    private String isFavorite;

    public String getIsFavorite() {
        return isFavorite;
    }
}
