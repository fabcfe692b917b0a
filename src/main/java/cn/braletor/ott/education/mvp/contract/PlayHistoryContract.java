/*
 * Defines the MVP contract for viewing and deleting play history: the Model returns RxJava
 * Observables for a paged history list, a single deletion and a delete-all, the Presenter mirrors
 * those three requests, and the View receives the list, each deletion's string result, or an
 * ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface PlayHistoryContract {

    interface View extends IView {

        void onError(ApiException error);

        void setAllPlayHistory(List<PlayRecordData.PlayHitstorysBean> data);

        void setDeletePlayHistory(String result);

        void setDeleteAllPlayHistory(String result);

    }

    interface Model extends IModel {
        Observable<List<PlayRecordData.PlayHitstorysBean>> requestAllPlayHistory(int pageIndex, int pageSize);

        /**
         * Deletes one record identified by historyId; getDeleteAll takes the same arguments
         * without it.
         */
        Observable<String> getDelete(String customerId, String userId, String historyId, String token, String type, String channel);

        Observable<String> getDeleteAll(String customerId, String userId, String token, String type, String channel);

    }

    interface Presenter extends IPresenter {

        void getAllPlayHistory(int pageIndex, int pageSize);

        /**
         * Pairs with Model.getDelete, taking the same six strings in the same order.
         */
        void requestDelate(String customerId, String userId, String historyId, String token, String type, String channel);

        void requestDelateAll(String customerId, String userId, String token, String type, String channel);
    }

}
