/*
 * Creates an activity order and then polls every 10 seconds for its payment result. A successful
 * create hands the new order code to startQueryOrderRn. Each timer tick calls
 * queryOrderResultCycle, which disposes any unfinished result request before issuing a new one. A
 * pay status of "0" is passed to the view together with the order code, and create failures are
 * tagged with a request name before reaching the view's error handler.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.util.Log;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.OrderCreateActivityData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.OrderPriceContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class OrderPricePresenter extends BasePresenter<OrderPriceContract.View, OrderPriceContract.Model> implements OrderPriceContract.Presenter {

    private  static final String TAG = OrderPricePresenter.class.getSimpleName();
    private Disposable queryOrderDisposable;
    private Disposable timerQueryDisposable;
    public OrderPricePresenter(OrderPriceContract.View rootView, OrderPriceContract.Model mModel) {
        super(rootView, mModel);
    }

    @Override
    public void createActivityOrder(String memberCode, String activityCode, String token) {
        mModel.requestCreateActivityOrder(memberCode,activityCode,token).as(bindLifecycle()).subscribe(new Observer<OrderCreateActivityData>() {
            @Override
            public void onSuccess(OrderCreateActivityData orderCreateActivityData) {
                // The polling unionId comes from AppConstant.memberCode, not from the memberCode
                // argument of this method.
                startQueryOrderRn(AppConstant.memberCode,orderCreateActivityData.getOrderCode());
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_CREATE_ACTIVITY_ORDER);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void startQueryOrderRn(String unionId,String orderCode) {
        // Disposing the old timer keeps a second create or restart from running two polling loops
        // side by side.
        if(timerQueryDisposable != null) {
            timerQueryDisposable.dispose();
            timerQueryDisposable = null;
        }

        // An initial delay of 0 makes the first query run at once, then again at 10, 20, 30
        // seconds. The timer runs until it is disposed or the bindLifecycle wrapper ends it.
        timerQueryDisposable = Observable.interval(0, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> {
                    Log.e(TAG,"queryOrderResult" + String.valueOf(aLong));
                    queryOrderResultCycle(unionId,orderCode);
                },throwable -> {

                });
    }

    @Override
    public void queryOrderResultCycle(String unionId, String orderCode) {
        // Dropping the previous request means an older, slower response cannot reach the view
        // after a newer poll has begun.
        if(queryOrderDisposable != null) {
            queryOrderDisposable.dispose();
            queryOrderDisposable = null;
        }
        queryOrderDisposable = mModel.requestOrderResultCycle(unionId,orderCode).as(bindLifecycle()).subscribe(orderResultData -> {
            if ("0".equals(orderResultData.getPayStatus())) {
                mRootView.setActivityOrderResult(orderResultData,orderCode);
            }
        },throwable -> Log.e(TAG,"throwable"));

    }
}
