package cn.braletor.ott.education.utils.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 会员消息（CRM 推送），首页消息条展示最新一条未读
 */
@Entity
public class DataBean {

    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String UUID;
    private String action;
    private String actionType;
    private String content;
    private boolean isRead;
    /** 有效时长（小时） */
    private String lifeCycle;
    /** yyyy-MM-dd HH:mm:ss */
    private String serverTime;

    public DataBean(Long id, String UUID, String action, String actionType, String content, boolean isRead,
                    String lifeCycle, String serverTime) {
        this.id = id;
        this.UUID = UUID;
        this.action = action;
        this.actionType = actionType;
        this.content = content;
        this.isRead = isRead;
        this.lifeCycle = lifeCycle;
        this.serverTime = serverTime;
    }

    public DataBean() {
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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(String lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
