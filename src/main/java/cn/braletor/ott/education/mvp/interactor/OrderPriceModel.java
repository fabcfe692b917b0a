/*
 * Creates an activity order and queries an order result through the cycle endpoint. The activity
 * order is mapped with BmsServerResultFunc and the result with ServerResultFunc. Both send
 * failures to HttpResultFunc, subscribe on the IO scheduler and deliver on the Android main
 * thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.OrderCreateActivityData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.OrderPriceContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderPriceModel extends BaseModel implements OrderPriceContract.Model {
    @Override
    public Observable<OrderCreateActivityData> requestCreateActivityOrder(String activityCode, String paySale, String payPrice) {
        return RemoteDataSource.getInstance().Apiservice()
                .createActivityOrder(AppConstant.memberCode
                        , AppConstant.comboCode
                        , activityCode
                        , paySale
                        , 98
                        , ""
                        , ""
                        , ""
                        , payPrice)
                .map(new BmsServerResultFunc<OrderCreateActivityData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<OrderResultData> requestOrderResultCycle(String orderId, String tradeId) {
        // Takes orderId then tradeId and passes them through unchanged, matching the other cycle
        // queries in these models.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderResultCycle(orderId, tradeId)
                .map(new ServerResultFunc<OrderResultData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
