package cn.braletor.ott.education.entity;

/**
 * 挂墙消息内容（AAAService 用 fastjson 解析，需要 setter）
 */
public class OperatingWallMessage {
    private String httpUrl;
    private String md5;
    private String status;

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
