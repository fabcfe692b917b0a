package cn.braletor.ott.education.entity;

import java.util.List;

public class ClassUpRuleData {
    private String systemTime;
    private String expireTime;
    private List<ClassUpRuleList> rightsUpgradeRules;

    public String getSystemTime() {
        return systemTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public List<ClassUpRuleList> getRightsUpgradeRules() {
        return rightsUpgradeRules;
    }

    public static class ClassUpRuleList {
        private String oldMemberTypeCode;
        private String oldMemberTypeName;
        private String newMemberTypeCode;
        private String newMemberTypeName;
        private String oldRightPkgCode;
        private String oldRightPkgName;
        private String newRightPkgName;

        public String getOldMemberTypeCode() {
            return oldMemberTypeCode;
        }

        public String getOldMemberTypeName() {
            return oldMemberTypeName;
        }

        public String getNewMemberTypeCode() {
            return newMemberTypeCode;
        }

        public String getNewMemberTypeName() {
            return newMemberTypeName;
        }

        public String getOldRightPkgCode() {
            return oldRightPkgCode;
        }

        public String getOldRightPkgName() {
            return oldRightPkgName;
        }

        public String getNewRightPkgName() {
            return newRightPkgName;
        }
    }
}
