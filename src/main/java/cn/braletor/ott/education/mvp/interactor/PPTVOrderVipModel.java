/*
 * Fetches a member's orders page by page, and the price list for the current service group and
 * combo. The order list maps through ServerResultFunc and the prices through BmsServerResultFunc.
 * Both hand failures to HttpResultFunc, run on the IO scheduler and deliver on the Android main
 * thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.PPTVOrderVipContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PPTVOrderVipModel extends BaseModel implements PPTVOrderVipContract.Model {
    @Override
    public Observable<UserOrdersData> requestUserAllOrder(int pageNum, int pageLimit, int orderStatus) {
        return RemoteDataSource.getInstance().Apiservice()
                .getUserAllOrder(AppConstant.memberCode
                        , AppConstant.agentCode
                        , AppConstant.comboCode
                        , AppConstant.serviceGroupCode
                        , pageNum
                        , pageLimit
                        , orderStatus
                        , 2)
                .map(new ServerResultFunc<UserOrdersData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<OrderPricesData> requestOrderPriceList() {
        return RemoteDataSource.getInstance().Apiservice()
                .getAllAssetPrices(AppConstant.serviceGroupCode,AppConstant.comboCode)
                .map(new BmsServerResultFunc<OrderPricesData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
