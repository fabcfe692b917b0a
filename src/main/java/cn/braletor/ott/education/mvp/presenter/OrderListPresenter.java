/*
 * Presents a user's order list and order cancellation to the view, tagging each failure with a
 * request name so one view error handler can tell the two calls apart. Cancellation uses the
 * project's Observer with onSuccess/onFail callbacks. The list request uses a plain RxJava
 * Observer so the presenter can keep its Disposable and drop a list load that is still running
 * when another page is asked for.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.OrderListData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.OrderListContract;

import io.reactivex.disposables.Disposable;

public class OrderListPresenter extends BasePresenter<OrderListContract.View, OrderListContract.Model> implements OrderListContract.Presenter {

    /**
     * Subscription of the latest order-list request. It is set in onSubscribe and disposed before
     * the next request, so only one list load at a time can deliver results.
     */
    private Disposable mDisposable;
    public OrderListPresenter(OrderListContract.View rootView, OrderListContract.Model mModel) {
        super(rootView, mModel);
    }

    @Override
    public void goCancleOrder(String orderCode) {
        mModel.requestCancleOrder(orderCode).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String cancleOrderResult) {
                mRootView.setCancleOrder(cancleOrderResult);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.REQUEST_CANCLE_ORDER);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void goOrderList(int pn, int ps, int payState) {
         // Cancel the previous load first so an earlier page cannot arrive late and overwrite a
         // newer one, for example page 2 landing after page 3 was requested.
         if(mDisposable != null) {
             mDisposable.dispose();
             mDisposable = null;
         }
        mModel.requestOrderList(pn,ps,payState).as(bindLifecycle()).subscribe(new io.reactivex.Observer<OrderListData>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Captured here because this is the only point where the plain Observer receives
                // the Disposable that the next goOrderList call needs.
                mDisposable = d;
            }

            @Override
            public void onNext(OrderListData orderListData) {
                mRootView.setOrderData(orderListData);
            }

            @Override
            public void onError(Throwable e) {
                String errorCode = "-sssss";
                String errorMessage = "未知错误";
                ApiException mApiException;
                // Errors that are not ApiException are wrapped with a fallback code and message.
                // This way the view always receives an ApiException carrying this request's name.
                if(e instanceof ApiException) {
                    mApiException = (ApiException)e;
                }else {
                    mApiException = new ApiException(errorCode,errorMessage);
                }
                mApiException.setErrorName(AppConstant.REQUEST_ORDER_LIST);
                mRootView.onError(mApiException);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
