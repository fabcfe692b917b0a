/*
 * Serves an order payment step with two requests: order details, and an order result from the
 * cycle endpoint. Both map through ServerResultFunc, send failures to HttpResultFunc, subscribe on
 * the IO scheduler and observe on the Android main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.OrderPayDetailContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderPayDetailModel extends BaseModel implements OrderPayDetailContract.Model {
    @Override
    public Observable<OrderDetailData> requestOrderDetail(String orderId, int type) {
        // This is the same chain as OrderDetailModel.requestOrderDetail: the caller's order id and
        // type plus the member, agent, combo and service group codes read from AppConstant at call
        // time.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderDetail(AppConstant.memberCode
                        , orderId
                        , AppConstant.agentCode
                        , AppConstant.comboCode
                        , AppConstant.serviceGroupCode
                        , type)
                .map(new ServerResultFunc<OrderDetailData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderResultData> requestOrderResultCycle(String orderId, String tradeId) {
        // orderId comes before tradeId, the reverse of OrderCodeModel.requestOrderResult's
        // parameters, so callers must keep the two in this order.
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderResultCycle(orderId, tradeId)
                .map(new ServerResultFunc<OrderResultData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
