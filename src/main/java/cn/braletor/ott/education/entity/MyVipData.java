package cn.braletor.ott.education.entity;

import java.util.List;

public class MyVipData {
    private String isVip;
    private long currentTimeStamp;
    private List<VipRecordListData> vipRecordList;

    public String getIsVip() {
        return isVip;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public List<VipRecordListData> getVipRecordList() {
        return vipRecordList;
    }

    public void setVipRecordList(List<VipRecordListData> vipRecordList) {
        this.vipRecordList = vipRecordList;
    }

    public static class VipRecordListData {
        private String code;
        private String memberEpgName;
        private String memberTypeCode;
        private String expireTime;
        private boolean upgrade;
        private String oldMemberTypeCode;
        private String oldMemberTypeName;
        private String newMemberTypeCode;
        private String newMemberTypeName;
        private String oldRightPkgCode;
        private String oldRightPkgName;
        private String newRightPkgName;

        public String getCode() {
            return code;
        }

        public String getMemberEpgName() {
            return memberEpgName;
        }

        public String getMemberTypeCode() {
            return memberTypeCode;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public boolean isUpgrade() {
            return upgrade;
        }

        public void setOldMemberTypeCode(String oldMemberTypeCode) {
            this.oldMemberTypeCode = oldMemberTypeCode;
        }

        public void setOldMemberTypeName(String oldMemberTypeName) {
            this.oldMemberTypeName = oldMemberTypeName;
        }

        public void setNewMemberTypeCode(String newMemberTypeCode) {
            this.newMemberTypeCode = newMemberTypeCode;
        }

        public void setNewMemberTypeName(String newMemberTypeName) {
            this.newMemberTypeName = newMemberTypeName;
        }

        public String getOldRightPkgCode() {
            return oldRightPkgCode;
        }

        public void setOldRightPkgCode(String oldRightPkgCode) {
            this.oldRightPkgCode = oldRightPkgCode;
        }

        public String getOldRightPkgName() {
            return oldRightPkgName;
        }

        public void setOldRightPkgName(String oldRightPkgName) {
            this.oldRightPkgName = oldRightPkgName;
        }

        public String getNewRightPkgName() {
            return newRightPkgName;
        }

        public void setNewRightPkgName(String newRightPkgName) {
            this.newRightPkgName = newRightPkgName;
        }
    }
}
