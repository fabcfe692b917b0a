package cn.braletor.ott.education.entity;

import java.util.List;

/**
 * 开通VIP页面的一行数据（由 DredgeVipPresenter 组装，按 showType 区分行类型）
 */
public class DredgeVipBaseData {
    private int row;
    private String showType;
    private String name;
    private String posterUrl;
    private String action;
    private String code;
    private String assetCode;
    private String seriesCode;
    private int coursePoint;
    private String showImageType;
    private List<OrderPricesData.PackagePriceListBean> mPackagePriceList;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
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

    public String getShowImageType() {
        return showImageType;
    }

    public void setShowImageType(String showImageType) {
        this.showImageType = showImageType;
    }

    public List<OrderPricesData.PackagePriceListBean> getmPackagePriceList() {
        return mPackagePriceList;
    }

    public void setmPackagePriceList(List<OrderPricesData.PackagePriceListBean> mPackagePriceList) {
        this.mPackagePriceList = mPackagePriceList;
    }
}
