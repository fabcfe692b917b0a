/*
 * Fetches the user's order data through the model and hands it to the view, or reports a failure
 * through the view's onError.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MyOderContract;

public class MyOrderPresenter extends BasePresenter<MyOderContract.View, MyOderContract.Model> implements MyOderContract.Presenter  {

    private String TAG = MyOrderPresenter.class.getSimpleName();

    public MyOrderPresenter(MyOderContract.View mRootView, MyOderContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void getOrder() {
        mModel.requestOrder().as(bindLifecycle()).subscribe(new Observer<MyOrderBean>() {
            @Override
            public void onSuccess(MyOrderBean myOrderBean) {
                mRootView.setOrderData(myOrderBean);
            }

            @Override
            public void onFail(ApiException e) {
                // The failure is tagged with the my-order request name before it reaches the view,
                // so the view's shared onError can tell this request apart from others.
                e.setErrorName(AppConstant.SETTING_REQUEST_MY_ORDER);
                mRootView.onError(e);
            }
        });
    }
}
