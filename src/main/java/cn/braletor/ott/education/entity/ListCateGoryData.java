package cn.braletor.ott.education.entity;

import java.util.List;

public class ListCateGoryData {
    private String parentCode;
    private List<MenuItemBean> categoryItem;

    public String getParentCode() {
        return parentCode;
    }

    public List<MenuItemBean> getCategoryItem() {
        return categoryItem;
    }
}
