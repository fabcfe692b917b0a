/*
 * Connects the VIP order view and model through the base presenter, adding no behaviour.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.mvp.contract.OrderVipContract;

public class OrderVipPresenter extends BasePresenter<OrderVipContract.View, OrderVipContract.Model> implements OrderVipContract.Presenter {

    public OrderVipPresenter(OrderVipContract.View rootView, OrderVipContract.Model mModel) {
        super(rootView, mModel);
    }
}
