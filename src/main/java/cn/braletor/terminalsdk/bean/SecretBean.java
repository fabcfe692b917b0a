/*
 * Serializable description of a native library package: its MD5 digest, numeric version and
 * description, plus an SJPrametEntity holding its path, name and load result.
 */
package cn.braletor.terminalsdk.bean;

import java.io.Serializable;

public class SecretBean implements Serializable {
    private String md5;     // so包MD5
    private long libver;    // so包版本号
    private String desc;    // 描述
    /**
     * Null until setSoPrametEntity is called; the getter returns the same instance that was set.
     */
    private SJPrametEntity soPrametEntity;  //存放so相关数据
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getLibver() {
        return libver;
    }

    public void setLibver(long libver) {
        this.libver = libver;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public SJPrametEntity getSoPrametEntity() {
        return soPrametEntity;
    }

    public void setSoPrametEntity(SJPrametEntity soPrametEntity) {
        this.soPrametEntity = soPrametEntity;
    }
}
