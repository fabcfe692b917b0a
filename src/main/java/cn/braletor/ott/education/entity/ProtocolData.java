package cn.braletor.ott.education.entity;

public class ProtocolData {
    private String content;

    public String getContent() {
        return content;
    }
}
