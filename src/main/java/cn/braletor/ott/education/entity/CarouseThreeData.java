package cn.braletor.ott.education.entity;

public class CarouseThreeData {
    private String programCode;
    private String programName;
    private String playDate;
    private long duration;

    public String getProgramCode() {
        return programCode;
    }

    public String getProgramName() {
        return programName;
    }

    public String getPlayDate() {
        return playDate;
    }

    public long getDuration() {
        return duration;
    }
}
