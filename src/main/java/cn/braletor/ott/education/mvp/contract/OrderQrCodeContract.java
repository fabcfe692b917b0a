/*
 * Defines the MVP contract for a QR-code order page that polls an order's result through an RxJava
 * Observable; the Presenter can start, poll and cancel that polling, and the View receives the
 * result, an error, or calls to mark the order created and to finish the page.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface OrderQrCodeContract {

    interface View extends IView {

        void setOrderResult(OrderResultData data);

        void onError(ApiException error);

        void setCreateOrderResult();

        void finishPage();

    }

    interface Model extends IModel {

        //轮询查询订单结果
        Observable<OrderResultData> requestOrderResultCycle(String orderId, String token);
    }

    interface Presenter extends IPresenter {

        //查询订单结果轮询
        void queryOrderResultCycle(String orderId, String csrtoken);

        void startQueryOrderRn(String orderId, String token);

        void cancleAllRn();

    }

}
