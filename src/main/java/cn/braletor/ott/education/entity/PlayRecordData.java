package cn.braletor.ott.education.entity;

import java.util.List;

public class PlayRecordData {
    private List<PlayHitstorysBean> playHitstorys;

    public List<PlayHitstorysBean> getPlayHitstorys() {
        return playHitstorys;
    }

    public static class PlayHitstorysBean {
        private String productCode;
        private String seriesCode;
        private String seriesName;
        private String programCode;
        private String pictureUrl;
        private String playPoint;
        private int coursePoint;

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public String getProgramCode() {
            return programCode;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getPlayPoint() {
            return playPoint;
        }

        public void setPlayPoint(String playPoint) {
            this.playPoint = playPoint;
        }

        public int getCoursePoint() {
            return coursePoint;
        }

        public void setCoursePoint(int coursePoint) {
            this.coursePoint = coursePoint;
        }
    }
}
