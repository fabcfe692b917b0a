/*
 * Defines the interfaces for order detail: one Model call takes an order-number String and an int
 * deviceId and emits OrderDetailData, which View.setOrderDetail accepts, and onError takes an
 * ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface OrderDetailContract {
    interface Model extends IModel {
        /**
         * deviceId is an int here, while the order-result calls in the other contracts take it as
         * a String.
         */
        Observable<OrderDetailData> requestOrderDetail(String dingdanhao, int deviceId);

    }

    interface Presenter extends IPresenter {
        void goOrderDetail(String dingdanhao, int deviceId);

    }

    interface View extends IView {
        void setOrderDetail(OrderDetailData data);

        void onError(ApiException e);
    }
}
