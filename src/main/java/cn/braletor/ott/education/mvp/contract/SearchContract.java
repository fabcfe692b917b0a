/*
 * Defines the MVP contract for search: hot search terms limited by pageSize, a paged keyword
 * search filtered by channel and category with the user's token and id, and an everybody-searches
 * list; the Model returns each as an RxJava Observable and the View gets one setter per result
 * plus onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.SearchEverybodyData;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface SearchContract {

    interface View extends IView {
        void setSearchHotData(List<SearchHotData> data);


        void setSearchData(List<SearchListInfo> data);

        void setSearchEverybodyData(SearchEverybodyData data);

        void onError(ApiException error);
    }

    interface Model extends IModel {

        Observable<List<SearchHotData>> requestSearchHotData(int pageSize);

        /**
         * pageIndex and pageSize page the results; channel comes before category here.
         */
        Observable<List<SearchListInfo>> requestSearchData(String keyword, String channel, String category, String token, String userId, int pageIndex,
                                                           int pageSize);

        Observable<SearchEverybodyData> requestEveryBody(int pageSize, String channel, String category);

    }

    interface Presenter extends IPresenter {

        public void getSearchHotData(int pageSize);

        void getSearchEverybodyData(int pageSize, String channel, String category);

        /**
         * Takes category before channel, the reverse of the order in Model.requestSearchData.
         */
        public void getSearchData(String keyword, String category, String channel, String token, String userId, int pageIndex,
                                   int pageSize);

    }

}
