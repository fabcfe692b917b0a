/*
 * Loads the member's favourites page by page and deletes favourites one batch at a time or all at
 * once. The list request waits for a delay chosen by the caller, unwraps with BmsServerResultFunc,
 * and then dealData turns an empty result into an error. Both delete calls send memberCode and
 * comboCode and unwrap a String reply through ServerResultFunc. Every chain converts errors
 * through HttpResultFunc, requests on io and delivers on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.CollectionContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CollectionModel extends BaseModel implements CollectionContract.Model {

    @Override
    public Observable<List<MyCollectionNewData.FavoriteListBean>> requestAllCollection(int page, int showNumber, long timer) {
        // The delay is in milliseconds: a timer of 500 sends the request half a second after
        // subscribe, and 0 sends it without waiting.
        return Observable.timer(timer, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> RemoteDataSource.getInstance().Apiservice().getFaovouriteInfoByMember(AppConstant.memberCode, page, showNumber, ""))
                .map(new BmsServerResultFunc<MyCollectionNewData>())
                .map(data -> dealData(data))
                .onErrorResumeNext(new HttpResultFunc<List<MyCollectionNewData.FavoriteListBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getDelete(String programCodes) {
        // programCodes is passed through as one string, exactly as the caller built it.
        return RemoteDataSource.getInstance().Apiservice().batchDelFavouriteByMember(AppConstant.memberCode, programCodes, AppConstant.comboCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getDeleteAll() {
        return RemoteDataSource.getInstance().Apiservice().delAllFavouriteInfoByMember(AppConstant.memberCode, AppConstant.comboCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** 解析数据 */
    private List<MyCollectionNewData.FavoriteListBean> dealData(MyCollectionNewData myCollectionData) {
        // A null or empty favourite list becomes a ServerException with DEAL_DATA_ERROR, so
        // subscribers get an error through HttpResultFunc instead of an empty list.
        List<MyCollectionNewData.FavoriteListBean> data = myCollectionData.getFavoriteList();
        if (null != data && data.size() > 0) {
            return data;
        } else {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "收藏数据异常");
        }
    }

}
