/*
 * Binds the order package selection view to its model through the base presenter, adding no
 * requests or state of its own.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.mvp.contract.OrderSelectPackageContract;

public class OrderSelectPackagePresenter extends BasePresenter<OrderSelectPackageContract.View, OrderSelectPackageContract.Model> implements OrderSelectPackageContract.Presenter {

    public OrderSelectPackagePresenter(OrderSelectPackageContract.View rootView, OrderSelectPackageContract.Model mModel) {
        super(rootView, mModel);
    }
}
