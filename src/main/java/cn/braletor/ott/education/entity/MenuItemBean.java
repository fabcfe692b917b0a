package cn.braletor.ott.education.entity;

public class MenuItemBean {
    private String categoryCode;
    private String name;
    private String parentCode;
    private int level;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public int getLevel() {
        return level;
    }
}
