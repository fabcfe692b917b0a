/*
 * MVP interfaces for the filter screen. The Presenter loads tags, registers on an RxBus, and pages
 * results either by grade and subject or by a separate string. The View fills four tag rows and
 * shows results or an error.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.ListTagData;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface ChooseContract {

    interface Presenter extends IPresenter {

        void getTag();

        void registeRxBus();

        /**
         * Both search paths take pageNo and pageSize and return SearchResultsData.
         */
        void getCHooseResult(String gradeId,String subjectId,int pageNo,int pageSize);

        void getTagList(String separate,int pageNo,int pageSize);
    }

    interface View extends IView {

        void letTagHasFocused();

        /**
         * Each of the four tag-row setters takes the row's labels plus an id string.
         */
        void setTagGrade(List<String> data, String id);

        void setTagSubject(List<String> data, String id);

        void setTagVersion(List<String> data, String id);

        void setTagBrand(List<String> data,String id);

        void setChooseResult(SearchResultsData data);

        void onError(ApiException e);

        void showMask(boolean isShow);
    }

    interface Model extends IModel {
        Observable<List<ListTagData>> requestAllCollection();

        Observable<SearchResultsData> requestTagList(String separate,int pageNo,int pageSize);

        Observable<SearchResultsData> requestChooseList(String gradeId,String subjectId,int pageNo,int pageSize);
    }
}
