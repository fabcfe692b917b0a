/*
 * Relays three favorites requests from the model to the view: fetching a page of saved items,
 * deleting one entry by id, and deleting all entries. Each request goes through bindLifecycle()
 * before subscribing. On success, the payload goes to the view setter that matches the request. On
 * failure, the ApiException is first tagged with a request-specific AppConstant name and then
 * passed to mRootView.onError, so one error handler can tell which call failed.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.CollectionContract;

import java.util.List;

public class CollectionPresenter extends BasePresenter<CollectionContract.View,CollectionContract.Model> implements CollectionContract.Presenter{
    public CollectionPresenter(CollectionContract.View rootView, CollectionContract.Model mModel) {
        super(rootView, mModel);
    }



    @Override
    public void getAllCollection(int pageType, int pageIndex, long userId) {
        // pageType, pageIndex and userId go to the model unchanged; the view gets the bare
        // FavoriteListBean list, not the whole MyCollectionNewData wrapper.
        mModel.requestAllCollection(pageType,pageIndex,userId)
                .as(bindLifecycle())
                .subscribe(
                        new Observer<List<MyCollectionNewData.FavoriteListBean>>() {
                            @Override
                            public void onSuccess(List<MyCollectionNewData.FavoriteListBean> myCollectionData) {
                                mRootView.setAllCollection(myCollectionData);
                            }

                            @Override
                            public void onFail(ApiException e) {
                                // The name must be set before onError, because the view tells
                                // failures apart by this tag.
                                e.setErrorName(AppConstant.CENTER_REQUEST_COLLECTDATA);
                                mRootView.onError(e);
                            }
                        });
    }

    @Override
    public void requestDelate(String id) {
        mModel.getDelete(id)
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSuccess(String myTicketData) {
                        mRootView.setDeleteCollection(myTicketData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // A single delete is tagged with the add-or-cancel name, while delete-all
                        // uses its own CANCELALLCOLLECT name.
                        e.setErrorName(AppConstant.CENTER_REQUEST_ADDORCANCELCOLLECT);
                        mRootView.onError(e);
                    }

                });
    }

    @Override
    public void requestDelateAll() {
        mModel.getDeleteAll()
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSuccess(String myTicketData) {
                        mRootView.setDeleteAllCollection(myTicketData);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.CENTER_REQUEST_CANCELALLCOLLECT);
                        mRootView.onError(e);
                    }
                });
    }
}
