package cn.braletor.ott.education.entity;

import java.util.List;

public class HomeNavigationData {
    private List<NavigationItemBean> navigationItem;

    public List<NavigationItemBean> getNavigationItem() {
        return navigationItem;
    }

    public static class NavigationItemBean {
        private String code;
        private String name;
        private String action;
        private String categoryCode;
        private String showType;
        private String iconUrl;
        private String iconFocusUrl;
        private boolean iconUrlTag;
        private boolean iconFocusUrlTag;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getIconFocusUrl() {
            return iconFocusUrl;
        }

        public boolean getIconUrlTag() {
            return iconUrlTag;
        }

        public void setIconUrlTag(boolean iconUrlTag) {
            this.iconUrlTag = iconUrlTag;
        }

        public boolean getIconFocusUrlTag() {
            return iconFocusUrlTag;
        }

        public void setIconFocusUrlTag(boolean iconFocusUrlTag) {
            this.iconFocusUrlTag = iconFocusUrlTag;
        }
    }
}
