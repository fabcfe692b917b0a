/*
 * Defines the MVP contract for a VIP order screen that loads a price list and a paged list of the
 * user's orders; each Model request returns an RxJava Observable, and the View gets one setter per
 * result plus onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface PPTVOrderVipContract {

    interface View extends IView {
        void onError(ApiException error);

        void setUserAllOrder(UserOrdersData data);

        void setOrderPricesData(OrderPricesData data);

    }

    interface Model extends IModel {
        Observable<OrderPricesData> requestOrderPriceList();

        Observable<UserOrdersData> requestUserAllOrder(int pageIndex, int pageSize, int csrToken);

    }

    interface Presenter extends IPresenter {

        public void getOrderPriceList();

        /**
         * Takes the same three ints in the same order as Model.requestUserAllOrder.
         */
        public void getUserAllOrder(int pageIndex, int pageSize, int csrToken);

    }
}
