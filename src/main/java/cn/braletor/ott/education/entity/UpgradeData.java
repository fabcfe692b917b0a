package cn.braletor.ott.education.entity;

import java.util.List;

public class UpgradeData {
    private List<ListInfoBean> listInfo;

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    public static class ListInfoBean {
        private int type;
        private String versionSeq;
        private String packageLocation;

        public int getType() {
            return type;
        }

        public String getVersionSeq() {
            return versionSeq;
        }

        public String getPackageLocation() {
            return packageLocation;
        }
    }
}
