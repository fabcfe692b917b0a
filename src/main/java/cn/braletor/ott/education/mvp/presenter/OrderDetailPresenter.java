/*
 * Loads one order's details by order code and type through the model and passes them to the view,
 * reporting failures through the view's onError.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.OrderDetailContract;

public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.View, OrderDetailContract.Model> implements OrderDetailContract.Presenter {
    public OrderDetailPresenter(OrderDetailContract.View mRootView, OrderDetailContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void goOrderDetail(String order_code, int type) {
        mModel.requestOrderDetail(order_code, type).as(bindLifecycle()).subscribe(new Observer<OrderDetailData>() {
            @Override
            public void onSuccess(OrderDetailData orderDetailData) {
                mRootView.setOrderDetail(orderDetailData);
            }

            @Override
            public void onFail(ApiException e) {
                // This error goes to the view without being tagged by setErrorName, unlike
                // failures in the other order presenters.
                mRootView.onError(e);
            }
        });
    }

}
