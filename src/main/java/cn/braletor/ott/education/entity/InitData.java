package cn.braletor.ott.education.entity;

import java.util.List;

public class InitData {
    private String userCode;
    private String agentCode;
    private String domainCode;
    private long serverTime;
    private List<ServiceGroupListBean> serviceGroupList;

    public String getUserCode() {
        return userCode;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public long getServerTime() {
        return serverTime;
    }

    public List<ServiceGroupListBean> getServiceGroupList() {
        return serviceGroupList;
    }

    public static class ServiceGroupListBean {
        private String serviceGroupCode;

        public String getServiceGroupCode() {
            return serviceGroupCode;
        }
    }
}
