/*
 * Queries an order result through the cycle endpoint; this is its only request.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.OrderQrCodeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderQrCodeModel extends BaseModel implements OrderQrCodeContract.Model {

    @Override
    public Observable<OrderResultData> requestOrderResultCycle(String orderId, String tradeId) {
        // It is built like the other cycle queries: orderId then tradeId, a ServerResultFunc
        // mapping and errors to HttpResultFunc. Work runs on the IO scheduler and results arrive
        // on the Android main thread, so the subscriber can touch views directly.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderResultCycle(orderId, tradeId)
                .map(new ServerResultFunc<OrderResultData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
