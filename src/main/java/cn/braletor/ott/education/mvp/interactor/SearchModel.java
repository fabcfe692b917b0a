/*
 * Fetches hot search terms, paged search results and a second keyword- and tag-based list over the
 * remote API. Each request unwraps the reply with ServerResultFunc, passes errors to
 * HttpResultFunc, runs on the IO scheduler and delivers on the Android main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.SearchEverybodyData;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.SearchContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchModel extends BaseModel implements SearchContract.Model {

    @Override
    public Observable<List<SearchHotData>> requestSearchHotData(int top) {
        return RemoteDataSource.getInstance().Apiservice().getSearchHot(top,AppConstant.comboCode)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<SearchListInfo>> requestSearchData(String keyWord, String tagCode, String lableString,
                                                                 String levelString, String searchType, int pageIndex, int pageSize) {
        // Each subscription first waits 700 ms on a timer, and only then does flatMap issue the
        // search call; disposing during that wait means no request is sent.
        return Observable.timer(700, TimeUnit.MILLISECONDS)
                .flatMap((s) -> RemoteDataSource.getInstance().Apiservice()
                        .getSearchData(AppConstant.userCode,AppConstant.serviceGroupCode,keyWord,tagCode,lableString,levelString,
                                searchType,pageIndex,pageSize))
                .map(new ServerResultFunc<>())
                .map(response -> response.getListInfo())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SearchEverybodyData> requestEveryBody(int top,String tagCode,String keyWord) {
        // Arguments reach the API in the order keyWord, tagCode, top, which differs from this
        // method's own parameter order.
        return RemoteDataSource.getInstance().Apiservice().getSearchEverybody(keyWord,tagCode,top)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
