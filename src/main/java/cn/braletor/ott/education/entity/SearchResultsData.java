package cn.braletor.ott.education.entity;

import java.util.List;

public class SearchResultsData {
    private int count;
    private List<SearchListInfo> listInfo;

    public int getCount() {
        return count;
    }

    public List<SearchListInfo> getListInfo() {
        return listInfo;
    }
}
