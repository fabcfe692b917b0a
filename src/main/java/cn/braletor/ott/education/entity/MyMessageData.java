package cn.braletor.ott.education.entity;

public class MyMessageData {
    private String code;
    private String msgCode;
    private String title;
    private String content;
    private String imgUrl;
    private String sendTime;
    private String isReade;
    private String actionType;
    private String action;

    public String getCode() {
        return code;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getIsReade() {
        return isReade;
    }

    public String getActionType() {
        return actionType;
    }

    public String getAction() {
        return action;
    }
}
