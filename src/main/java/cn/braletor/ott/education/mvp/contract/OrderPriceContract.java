/*
 * Defines the MVP contract for buying through an activity: the Model returns RxJava Observables
 * for creating the order and for polling its result, the Presenter exposes matching actions, and
 * the View receives either the order result or an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.OrderCreateActivityData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface OrderPriceContract {

    interface View extends IView {

        /**
         * Receives the polled order result together with a user id, so both arrive in the same
         * callback.
         */
        void setActivityOrderResult(OrderResultData data, String userId);

        void onError(ApiException error);

    }

    interface Model extends IModel {

        //创建活动订单
        Observable<OrderCreateActivityData> requestCreateActivityOrder(String activityId, String terminalType, String userId);

        //轮询查询订单结果
        Observable<OrderResultData> requestOrderResultCycle(String orderId, String token);

    }

    interface Presenter extends IPresenter {

        //创建活动订单
        void createActivityOrder(String activityId, String terminalType, String userId);

        void queryOrderResultCycle(String orderId, String token);

        void startQueryOrderRn(String orderId, String token);

    }

}
