package cn.braletor.ott.education.entity;

import java.util.List;

/**
 * 列表页栏目定位结果：一级栏目列表、父/子栏目位置、焦点是否落在父栏目上
 */
public class ListMenusDealInfo {
    private List<ChildCategoryData> parentMenusList;
    private int parentPosition;
    private int childPosition;
    private boolean parent = true;

    public List<ChildCategoryData> getParentMenusList() {
        return parentMenusList;
    }

    public void setParentMenusList(List<ChildCategoryData> parentMenusList) {
        this.parentMenusList = parentMenusList;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }
}
