/*
 * MVP interfaces for the favorites screen: a paged list by userId, deletion of one resource by id,
 * and deletion of all. Both deletions hand the View a String.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface CollectionContract {

    interface Presenter extends IPresenter {

        /**
         * Paging uses pageNo and pageSize together with a numeric userId.
         */
        void getAllCollection(int pageNo,int pageSize,long userId);

        void requestDelate(String resourceId);

        void requestDelateAll();
    }

    interface View extends IView {

        void setAllCollection(List<MyCollectionNewData.FavoriteListBean> data);

        void onError(ApiException e);

        /**
         * Delete results reach the View as plain strings, matching the Model's Observable<String>.
         */
        void setDeleteCollection(String data);

        void setDeleteAllCollection(String data);
    }

    interface Model extends IModel {
        Observable<List<MyCollectionNewData.FavoriteListBean>> requestAllCollection(int pageNo,int pageSize,long userId);

        Observable<String> getDelete(String resourceId);

        Observable<String> getDeleteAll();
    }
}
