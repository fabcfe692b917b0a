package cn.braletor.ott.education.event;

/**
 * 列表项点击：type 区分来源页面
 */
public class ItemClickEvent {

    private int type;
    private String actionName;
    private String code;
    private String name;
    private String picUrl;

    public ItemClickEvent(int type, String actionName, String code) {
        this.type = type;
        this.actionName = actionName;
        this.code = code;
    }

    public ItemClickEvent(int type, String actionName, String code, String name, String picUrl) {
        this(type, actionName, code);
        this.name = name;
        this.picUrl = picUrl;
    }

    public int getType() {
        return type;
    }

    public String getActionName() {
        return actionName;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
