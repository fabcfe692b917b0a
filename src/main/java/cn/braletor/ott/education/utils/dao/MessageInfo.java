package cn.braletor.ott.education.utils.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * IM 系统消息（挂墙 PAPPER、热修复 HOTFIX 等），msgContent 为消息内容 JSON
 */
@Entity
public class MessageInfo {

    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String UUID;
    private String msgType;
    private String msgContent;
    /** 单聊消息 */
    private boolean isSingle;

    public MessageInfo(Long id, String UUID, String msgType, String msgContent, boolean isSingle) {
        this.id = id;
        this.UUID = UUID;
        this.msgType = msgType;
        this.msgContent = msgContent;
        this.isSingle = isSingle;
    }

    public MessageInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public boolean getIsSingle() {
        return isSingle;
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }
}
