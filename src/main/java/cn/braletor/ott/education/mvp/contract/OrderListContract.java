/*
 * Defines the interfaces for the order list. The Model loads orders by orderId, pageSize and
 * statusCode and cancels an order by number. The View receives the OrderListData, the cancel
 * result as a String, or an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.OrderListData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface OrderListContract {
    interface Model extends IModel {
        Observable<OrderListData> requestOrderList(int orderId, int pageSize, int statusCode);

        Observable<String> requestCancleOrder(String dingdanhao);

    }

    interface Presenter extends IPresenter {
        void goOrderList(int orderId, int pageSize, int statusCode);

        void goCancleOrder(String dingdanhao);

    }

    interface View extends IView {
        void setOrderData(OrderListData data);

        void setCancleOrder(String result);

        void onError(ApiException e);
    }
}
