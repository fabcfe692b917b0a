/*
 * Declares the contract for an order screen split into model, view and presenter. The Model
 * exposes coupon, pre-order, order-result and free-order requests as RxJava Observables. The
 * Presenter offers void entry points over the same operations, plus start and cancel variants. The
 * View receives outcomes through setter callbacks and one onError method taking an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.OrderCreateOrderData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface OrderCodeContract {
    /**
     * Each request hands back an Observable, so a caller gets results by subscribing rather than
     * from a return value.
     */
    interface Model extends IModel {

        Observable<CouponBean> requestCoupon(String type, int entityId, int targetType, int onePage);

        Observable<OrderCreateOrderData> createPreOrder(String deviceId, String userId, String pType, String entityId,
                                                        String promotionId, String type, String channel);

        Observable<OrderResultData> requestOrderResult(String deviceId, String dingdanhao);

        /**
         * Unlike the other requests, this one emits a plain String instead of a response entity.
         */
        Observable<String> requestCreateFreeOrderResult(String orderNo);

        Observable<OrderResultData> requestOrderResultCycle(String deviceId, String dingdanhao);
    }

    /**
     * Every method here returns void, so outcomes can reach the screen only through the View
     * callbacks.
     */
    interface Presenter extends IPresenter {
        void getCoupon(String type, int entityId, int targetType, int onePage);

        void createPreOrder(String deviceId, String userId, String pType, String entityId,
                            String promotionId, String type, String channel);

        void startCreateOrderRn(String deviceId, String userId, String pType, String entityId,
                                String promotionId, String type, String channel);

        void startCreateOrderRnZero(String PName, String nexMoney, String beforMoney, String wares, String tradeNo,
                                    String empower, String empower_code);

        void cancleAllRn();

        void queryOrderResult(String deviceId, String dingdanhao);

        /**
         * Same query arguments as queryOrderResult, plus an int second parameter.
         */
        void startQueryOrderRn(String deviceId, String dingdanhao, int second);

        void queryOrderResultCycle(String deviceId, String dingdanhao);
    }

    interface View extends IView {
        void setCoupon(CouponBean couponBean);

        void setCreateOrderResult(OrderCreateOrderData orderCreateOrderData);

        void setOrderCode(String orderCode);

        void setOrderResult(OrderResultData result);

        void finishPage();

        void updateServerTime(String time);

        /**
         * The one failure callback in the View.
         */
        void onError(ApiException e);
    }

}
