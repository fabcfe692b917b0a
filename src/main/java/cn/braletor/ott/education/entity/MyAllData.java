package cn.braletor.ott.education.entity;

/**
 * “我的”页面的一项数据（由 MyPresenter 组装，按 showType 区分样式）
 */
public class MyAllData {
    private int row;
    private String showType;
    private String showName;
    private String showImageType;
    private String posterUrl;
    private String action;
    private String code;
    private String seriesCode;
    private int coursePoint;

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowImageType() {
        return showImageType;
    }

    public void setShowImageType(String showImageType) {
        this.showImageType = showImageType;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public int getCoursePoint() {
        return coursePoint;
    }

    public void setCoursePoint(int coursePoint) {
        this.coursePoint = coursePoint;
    }
}
