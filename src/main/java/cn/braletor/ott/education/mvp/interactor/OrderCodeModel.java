/*
 * Issues the payment-side requests for an order: creating a pre-order, creating a free order,
 * querying an order result either directly or through the cycle endpoint, and listing coupons.
 * Each method builds its call on the shared API service and maps the response with
 * ServerResultFunc, except coupons, which use BmsServerResultFunc. Every method routes errors to
 * HttpResultFunc, runs on the IO scheduler and delivers on the Android main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.OrderCreateOrderData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.OrderCodeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderCodeModel extends BaseModel implements OrderCodeContract.Model {
    @Override
    public Observable<OrderCreateOrderData> createPreOrder(String from, String totalAmtYuan, String couponCode, String payType, String firstWxPromotionTags, String secondWxPromotionTags, String autoSales) {
        return RemoteDataSource.getInstance().Apiservice()
                .createPreOrder(from
                        , AppConstant.memberCode
                        , AppConstant.agentCode
                        , AppConstant.comboCode
                        , AppConstant.serviceGroupCode
                        , totalAmtYuan
                        , couponCode
                        , autoSales
                        , payType
                        , System.currentTimeMillis() + ""
                        , firstWxPromotionTags, secondWxPromotionTags)
                .map(new ServerResultFunc<OrderCreateOrderData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderResultData> requestOrderResult(String tradeId, String orderId) {
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderResult(tradeId, orderId, "1")
                .map(new ServerResultFunc<OrderResultData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestCreateFreeOrderResult(String orderCode) {
        return RemoteDataSource.getInstance().Apiservice()
                .createFreeOrder(orderCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderResultData> requestOrderResultCycle(String orderId, String tradeId) {
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderResultCycle(orderId, tradeId)
                .map(new ServerResultFunc<OrderResultData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CouponBean> requestCoupon(String useStatus, int pageNum, int pageLimit, int couponFlag) {
        return RemoteDataSource.getInstance().Apiservice()
                .getCoupon(useStatus,pageNum,pageLimit,couponFlag)
                .map(new BmsServerResultFunc<CouponBean>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
