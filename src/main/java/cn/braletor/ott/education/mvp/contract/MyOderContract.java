/*
 * Defines the interfaces for the order screen: a no-argument Model call emits MyOrderBean,
 * getOrder triggers it, and the View takes the bean through setOrderData or an ApiException
 * through onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface MyOderContract {
    interface Model extends IModel {
        Observable<MyOrderBean> requestOrder();

    }

    interface Presenter extends IPresenter {

        void getOrder();

    }

    interface View extends IView {

        void setOrderData(MyOrderBean data);

        void onError(ApiException e);
    }
}
