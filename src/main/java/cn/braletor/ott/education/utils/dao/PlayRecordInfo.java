package cn.braletor.ott.education.utils.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地播放记录
 */
@Entity
public class PlayRecordInfo {

    @Id(autoincrement = true)
    private Long id;
    private String PicUrl;
    private String productCode;
    private String productName;

    public PlayRecordInfo(String PicUrl, String productCode, String productName) {
        this.PicUrl = PicUrl;
        this.productCode = productCode;
        this.productName = productName;
    }

    public PlayRecordInfo(Long id, String PicUrl, String productCode, String productName) {
        this.id = id;
        this.PicUrl = PicUrl;
        this.productCode = productCode;
        this.productName = productName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
