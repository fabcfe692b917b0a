package cn.braletor.ott.education.tinker.bean;

/**
 * 热修复补丁信息（接口 deviceHotFix 与 IM 消息 HOTFIX 共用）
 */
public class HotFixBean {

    /** 补丁下载地址 */
    private String url;
    /** 补丁对应的应用版本 */
    private String baseVersion;
    /** 补丁版本号 */
    private String fix;
    /** 补丁文件 md5 */
    private String md5;
    /** 是否需要重启更新 */
    private boolean restart;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(String baseVersion) {
        this.baseVersion = baseVersion;
    }

    public String getFix() {
        return fix;
    }

    public void setFix(String fix) {
        this.fix = fix;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isRestart() {
        return restart;
    }

    public void setRestart(boolean restart) {
        this.restart = restart;
    }
}
