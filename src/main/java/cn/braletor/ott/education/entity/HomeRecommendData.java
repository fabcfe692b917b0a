package cn.braletor.ott.education.entity;

import java.io.Serializable;
import java.util.List;

public class HomeRecommendData {
    private List<RemdListBean> remdList;

    public List<RemdListBean> getRemdList() {
        return remdList;
    }

    public static class RemdListBean {
        private List<RemmendListBean> remmendList;

        public List<RemmendListBean> getRemmendList() {
            return remmendList;
        }

        public static class RemmendListBean {
            private String name;
            private int width;
            private int height;
            private List<ContentListBean> contentList;

            public String getName() {
                return name;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public List<ContentListBean> getContentList() {
                return contentList;
            }

            public static class ContentListBean {
                private String code;
                private String name;
                private String showName;
                private String action;
                private String assetCode;
                private String programCode;
                private String openUrl;
                private String playUrl;
                private String posterUrl;
                private String templateType;
                private int idx;
                private int row;
                private int width;
                private int height;
                private boolean newCreate;
                private Params params;

                public String getCode() {
                    return code;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getShowName() {
                    return showName;
                }

                public String getAction() {
                    return action;
                }

                public String getAssetCode() {
                    return assetCode;
                }

                public String getProgramCode() {
                    return programCode;
                }

                public String getOpenUrl() {
                    return openUrl;
                }

                public String getPlayUrl() {
                    return playUrl;
                }

                public String getPosterUrl() {
                    return posterUrl;
                }

                public String getTemplateType() {
                    return templateType;
                }

                public int getIdx() {
                    return idx;
                }

                public int getRow() {
                    return row;
                }

                public void setRow(int row) {
                    this.row = row;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setNewCreate(boolean newCreate) {
                    this.newCreate = newCreate;
                }

                public Params getParams() {
                    return params;
                }
            }

            public static class Params implements Serializable {
                private String jumpType;
                private String jumpUrl;
                private String jumpPosterUrl;

                public String getJumpType() {
                    return jumpType;
                }

                public String getJumpUrl() {
                    return jumpUrl;
                }

                public String getJumpPosterUrl() {
                    return jumpPosterUrl;
                }
            }
        }
    }
}
