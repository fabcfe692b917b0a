/*
 * Fetches a user's orders and the list of order prices for a VIP purchase screen, sending each
 * result to its own view setter. Both requests follow one pattern: the model call is wrapped by
 * bindLifecycle, success goes to the view, and failure is tagged with a distinct request name
 * before the shared onError.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.PPTVOrderVipContract;

public class PPTVOrderVipPresenter extends BasePresenter<PPTVOrderVipContract.View, PPTVOrderVipContract.Model> implements PPTVOrderVipContract.Presenter {

    public PPTVOrderVipPresenter(PPTVOrderVipContract.View rootView, PPTVOrderVipContract.Model mModel) {
        super(rootView, mModel);
    }

    @Override
    public void getUserAllOrder(int pn, int ps, int payState) {
        // pn, ps and payState go to the model unchanged. A second call while the first is running
        // is not cancelled, so both results may reach the view.
        mModel.requestUserAllOrder(pn,ps,payState).as(bindLifecycle()).subscribe(new Observer<UserOrdersData>() {
            @Override
            public void onSuccess(UserOrdersData userOrdersData) {
                mRootView.setUserAllOrder(userOrdersData);
            }

            @Override
            public void onFail(ApiException e) {
                // The name lets the view's single onError handler tell this failure apart from a
                // price-list failure.
                e.setErrorName(AppConstant.SETTING_REQUEST_ALL_ORDER);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getOrderPriceList() {
        mModel.requestOrderPriceList().as(bindLifecycle()).subscribe(new Observer<OrderPricesData>() {
            @Override
            public void onSuccess(OrderPricesData orderPricesData) {
                mRootView.setOrderPricesData(orderPricesData);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_ALL_PRICE);
                mRootView.onError(e);
            }
        });
    }
}
