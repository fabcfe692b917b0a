/*
 * Binds the order price selection view to its model through the base presenter, with no logic of
 * its own.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.mvp.contract.OrderSelectPriceContract;

public class OrderSelectPricePresenter extends BasePresenter<OrderSelectPriceContract.View, OrderSelectPriceContract.Model> implements OrderSelectPriceContract.Presenter {

    public OrderSelectPricePresenter(OrderSelectPriceContract.View rootView, OrderSelectPriceContract.Model mModel) {
        super(rootView, mModel);
    }
}
