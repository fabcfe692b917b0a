package cn.braletor.ott.education.entity;

import java.util.List;

public class DetailData {
    private String productCode;
    private String seriesCode;
    private String seriesName;
    private String programType;
    private int programCount;
    private String volumnCount;
    private String description;
    private String pictureurl1;
    private String pictureurl3;
    private List<ProgramListBean> programList;

    public String getProductCode() {
        return productCode;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getProgramType() {
        return programType;
    }

    public int getProgramCount() {
        return programCount;
    }

    public String getVolumnCount() {
        return volumnCount;
    }

    public String getDescription() {
        return description;
    }

    public String getPictureurl1() {
        return pictureurl1;
    }

    public String getPictureurl3() {
        return pictureurl3;
    }

    public List<ProgramListBean> getProgramList() {
        return programList;
    }

    public static class ProgramListBean {
        private String programCode;
        private String programName;
        private String programSequence;
        private List<MovieListBean> movieList;

        public String getProgramCode() {
            return programCode;
        }

        public String getProgramName() {
            return programName;
        }

        public String getProgramSequence() {
            return programSequence;
        }

        public List<MovieListBean> getMovieList() {
            return movieList;
        }

        public static class MovieListBean {
            private String movieUrl;

            public String getMovieUrl() {
                return movieUrl;
            }
        }
    }
}
