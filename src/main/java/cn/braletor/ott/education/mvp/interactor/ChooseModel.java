/*
 * Fetches search tags and runs paged searches for the choose screen. requestAllCollection loads
 * the tag list for the "search" type. requestTagList and requestChooseList each wait one second
 * and then send a search with the given page and page size. All three unwrap through
 * ServerResultFunc, convert errors with HttpResultFunc and deliver on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.ListTagData;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.ChooseContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChooseModel extends BaseModel implements ChooseContract.Model {
    @Override
    public Observable<List<ListTagData>> requestAllCollection() {
        // The tag type is fixed to "search", together with the current serviceGroupCode.
        return RemoteDataSource.getInstance().Apiservice().getTagListData(AppConstant.serviceGroupCode, "search")
                .map(new ServerResultFunc<List<ListTagData>>())
                .onErrorResumeNext(new HttpResultFunc<List<ListTagData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SearchResultsData> requestTagList(String labelName, int page, int showNumber) {
        // The request starts one second after subscribe. Observable.timer emits on RxJava's
        // computation scheduler, so flatMap subscribes to the request from there and not from the
        // io scheduler named below.
        return Observable.timer(1, TimeUnit.SECONDS)
                .flatMap(aLong -> RemoteDataSource.getInstance().Apiservice().getSearchData(AppConstant.userCode, AppConstant.serviceGroupCode, "", labelName, "", "", "", page, showNumber))
                .map(new ServerResultFunc<SearchResultsData>())
                .onErrorResumeNext(new HttpResultFunc<SearchResultsData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SearchResultsData> requestChooseList(String searchTag, String labelName, int page, int showNumber) {
        // Like requestTagList this waits one second, but it calls the tag-search endpoint with
        // searchTag and labelName; the empty string fills one remaining field.
        return Observable.timer(1, TimeUnit.SECONDS)
                .flatMap(aLong -> RemoteDataSource.getInstance().Apiservice().getSearchTagsResult(AppConstant.serviceGroupCode, AppConstant.userCode, searchTag, labelName, "", page, showNumber))
                .map(new ServerResultFunc<SearchResultsData>())
                .onErrorResumeNext(new HttpResultFunc<SearchResultsData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
