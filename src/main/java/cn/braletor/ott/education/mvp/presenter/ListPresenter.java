/*
 * Drives a two-level category list screen: first-level menus, second-level menus and the item list
 * for a chosen category. Focus changes go through timerRequestRn, which cancels any pending timer
 * and any in-flight second-menu or list request. It then skips codes already loaded and otherwise
 * waits one second before loading, so rapid focus moves load only the last one. The two
 * current-code fields record which codes last finished, on success or failure, and are read by the
 * skip check and by getCorrespondingCategoryData. An RxBus subscription forwards focus events of
 * types 1 and 2 to the view.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ListMenusDealInfo;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.ListContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ListPresenter extends BasePresenter<ListContract.View, ListContract.Model> implements ListContract.Presenter {
    public ListPresenter(ListContract.View mRootView, ListContract.Model mModel) {
        super(mRootView, mModel);
    }

    private String TAG = ListPresenter.class.getSimpleName();
    /**
     * Hold the first-level code whose second-level menu last completed and the second-level code
     * whose list last completed. Both start empty and are set on error as well as on success.
     */
    private String currentOneCategoryCode = "";
    private String currentTwoCategoryCode = "";
    /**
     * Handles for cancellable work: the pending second-menu request, the pending list request and
     * the delay timer. Each is disposed and nulled before it is replaced.
     */
    private Disposable twoMenuDisposable, movieListDisposable, timerDisposable;

    @Override
    public void getOneMenuData(String categoryCode) {
        mModel.requestChildCategory(categoryCode, 1).as(bindLifecycle()).subscribe(new Observer<List<ChildCategoryData>>() {
            @Override
            public void onSuccess(List<ChildCategoryData> oneMenuData) {
                mRootView.setOneCategoryData(oneMenuData);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LIST_REQUEST_MENU);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getTwoMenuData(String categoryCode) {
        // Cancels any earlier second-menu request so that a slow older response cannot overwrite
        // the menu for the newly chosen category.
        if(twoMenuDisposable != null){
            twoMenuDisposable.dispose();
            twoMenuDisposable = null;
        }
        twoMenuDisposable = mModel.requestChildCategory(categoryCode, 2)
                .as(bindLifecycle())
                .subscribe(
                        twoMenuData -> {
                            mRootView.setTwoCategoryData(twoMenuData);
                            currentOneCategoryCode = categoryCode;
                        }
                        , e -> {
                            // Recording the code even on failure means a later timerRequestRn with
                            // the same code refreshes the UI instead of retrying the request.
                            currentOneCategoryCode = categoryCode;
                            ApiException apiException;
                            if (e instanceof ApiException) {
                                apiException = (ApiException) e;
                            } else {
                                apiException = new ApiException("-11111111", "数据为空");
                            }
                            apiException.setErrorName(AppConstant.LIST_REQUEST_SECOND_MENU);
                            mRootView.onError(apiException);
                        });
    }

    @Override
    public List<ChildCategoryData> getCorrespondingCategoryData() {
        // Returns a one-item list holding an entry for the current first-level code labelled "全部".
        // Before any second menu has completed, that code is empty.
        ChildCategoryData data = new ChildCategoryData(currentOneCategoryCode, "全部");
        List<ChildCategoryData> dataList = new ArrayList<>();
        dataList.add(data);
        return dataList;
    }

    @Override
    public void getCategoryData(String categoryCode) {
        mModel.requestCategory(categoryCode).as(bindLifecycle()).subscribe(new Observer<ListMenusDealInfo>() {
            @Override
            public void onSuccess(ListMenusDealInfo info) {
                mRootView.setMenusDealInfo(info);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LIST_REQUEST_MENU);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getMovieListData(String categoryCode, int pageNumber, int pageSize) {
        if(movieListDisposable != null){
            movieListDisposable.dispose();
            movieListDisposable = null;
        }
        movieListDisposable = mModel.requestListData(categoryCode, pageNumber, pageSize)
                .as(bindLifecycle())
                .subscribe(
                        listData -> {
                            mRootView.setMovieListData(listData);
                            currentTwoCategoryCode = categoryCode;
                        },
                        e -> {
                            ApiException apiException;
                            if (e instanceof ApiException) {
                                apiException = (ApiException) e;
                            } else {
                                apiException = new ApiException("-11111111", "数据为空");
                            }
                            apiException.setErrorName(AppConstant.LIST_REQUEST_LIST);
                            mRootView.onError(apiException);
                            currentTwoCategoryCode = categoryCode;
                        });
    }

    /**
     * @param flag        跟随1级菜单？2级菜单
     * @param categoryCode 对应菜单的CODE
     * Rxjava定时器，延迟1秒后再请求，之前未完成的请求会被取消
     * */
    @Override
    public void timerRequestRn(int flag, String categoryCode) {
        if(timerDisposable != null){
            timerDisposable.dispose();
            timerDisposable = null;
        }
        // In-flight requests are cancelled even when the code turns out to be already loaded, so
        // the early return below also drops any pending load.
        if(movieListDisposable != null){
            movieListDisposable.dispose();
            movieListDisposable = null;
        }
        if(twoMenuDisposable != null){
            twoMenuDisposable.dispose();
            twoMenuDisposable = null;
        }
        // Example: with flag 2 and a code equal to currentTwoCategoryCode, the view gets
        // refreshUI(0) and no timer starts. A flag other than 1 or 2 skips this check and, after
        // the delay, loads a list.
        if (flag == 1) {
            if(categoryCode.equals(currentOneCategoryCode)){
                mRootView.refreshUI(0);
                return;
            }
        } else if (flag == 2) {
            if(categoryCode.equals(currentTwoCategoryCode)){
                mRootView.refreshUI(0);
                return;
            }
        }
        timerDisposable =
                Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(bindLifecycle())
                        .subscribe(l -> {
                            if (flag == 1) {
                                getTwoMenuData(categoryCode);
                            } else {
                                // Lists are always requested as page 1 with a page size of 100.
                                getMovieListData(categoryCode, 1, 100);
                            }
                        }, e -> {
                        });

    }

    @Override
    public void timerInitRn() {
        // Delays the view's initUI by 200 ms on the main thread. This timer is lifecycle-bound but
        // not stored, so timerRequestRn does not cancel it.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        mRootView.initUI();
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    @Override
    public void registeRxBus() {
        // Every bus object is cast to RxbusEvent. Events of type 1 or 2 pass their type to
        // letTargetViewFocused, and all other types are ignored. Like the requests, the
        // subscription is bound to the presenter lifecycle.
        RxBus.get().toFlowable()
                .map(o -> (RxbusEvent) o)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(rxbusEvent -> {
                    if (rxbusEvent == null) return;
                    switch (rxbusEvent.getEventType()) {
                        case 1:
                        case 2:
                            mRootView.letTargetViewFocused(rxbusEvent.getEventType());
                            break;
                        default:
                            break;
                    }
                });
    }
}
