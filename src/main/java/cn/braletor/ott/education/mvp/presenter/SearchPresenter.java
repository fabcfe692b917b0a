/*
 * Runs search-screen requests: hot terms, a paged search by keyword and filters, and a list of
 * what others searched, each delivered to its own view setter. Only the paged search can be
 * cancelled. Its subscription is kept in mDisposable, so each new search disposes the previous one
 * before starting. Errors from every request reach the view's onError tagged with a
 * request-specific name, and search errors that are not ApiException are first wrapped in one.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.SearchEverybodyData;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.SearchContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchContract.View, SearchContract.Model> implements SearchContract.Presenter {
    /**
     * Set in onSubscribe of the current paged search and left in place after completion. That is
     * harmless, because disposing a finished subscription does nothing.
     */
    private Disposable mDisposable;

    public SearchPresenter(SearchContract.View view, SearchContract.Model model) {
        super(view, model);
    }


    @Override
    public void getSearchHotData(int searchType) {
        mModel.requestSearchHotData(searchType)
                .as(bindLifecycle())
                .subscribe(new Observer<List<SearchHotData>>() {


                    @Override
                    public void onSuccess(List<SearchHotData> data) {
                        mRootView.setSearchHotData(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.SEARCH_REQUEST_RECOMMEND);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getSearchData(String contentType, String searchKey, String subject, String grade, String searchOrder, int pageNo, int pageSize) {
        // The cancel comes before the key check. An empty searchKey still drops any pending
        // search, so its late result cannot reach setSearchData, and then no new request or view
        // callback follows.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (!TextUtils.isEmpty(searchKey)) {
            mModel.requestSearchData(contentType, searchKey, subject, grade, searchOrder, pageNo, pageSize)
                    .as(bindLifecycle())
                    .subscribe(new io.reactivex.Observer<List<SearchListInfo>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(List<SearchListInfo> searchData) {
                            mRootView.setSearchData(searchData);
                        }

                        @Override
                        public void onError(Throwable e) {
                            accept(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Normalizes any search failure. An ApiException keeps its own code and message; anything else
     * becomes a new ApiException with a fixed code and a message meaning unknown error. Either way
     * it is tagged SEARCH_REQUEST_DATA.
     */
    private void accept(Throwable throwable) {
        ApiException apiException;
        if (throwable instanceof ApiException) {
            apiException = (ApiException) throwable;
        } else {
            apiException = new ApiException("-sssss", "未知错误");
        }
        apiException.setErrorName(AppConstant.SEARCH_REQUEST_DATA);
        mRootView.onError(apiException);
    }

    @Override
    public void getSearchEverybodyData(int searchType, String offset, String limit) {
        mModel.requestEveryBody(searchType, offset, limit)
                .as(bindLifecycle())
                .subscribe(new Observer<SearchEverybodyData>() {

                    @Override
                    public void onSuccess(SearchEverybodyData everybody_data) {
                        mRootView.setSearchEverybodyData(everybody_data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.SEARCH_REQUEST_HISTORY);
                        mRootView.onError(e);
                    }
                });
    }
}
