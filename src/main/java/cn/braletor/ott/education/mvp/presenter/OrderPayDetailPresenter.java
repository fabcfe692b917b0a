/*
 * Loads an order's details and polls the server for its payment result. startQueryOrderRn runs a
 * timer on the io scheduler, with ticks observed on the main thread. Each tick calls
 * queryOrderResultCycle, which replaces any in-flight result request, and the view hears only of
 * results whose pay status is "0". Polling runs until cancleAllRn disposes both the timer and the
 * pending request, or until the bindLifecycle wrapper ends it.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.util.Log;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.OrderPayDetailContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class OrderPayDetailPresenter extends BasePresenter<OrderPayDetailContract.View, OrderPayDetailContract.Model> implements OrderPayDetailContract.Presenter {

    private String TAG = OrderCodePresenter.class.getSimpleName();
    /**
     * Pending payment-result request. At most one is kept, and it is replaced on each poll tick.
     */
    private Disposable queryOrderDisposable;
    /**
     * Polling timer. Calling startQueryOrderRn again disposes the old timer first, so two timers
     * never poll at once.
     */
    private Disposable timerQueryDisposable;
    public OrderPayDetailPresenter(OrderPayDetailContract.View rootView, OrderPayDetailContract.Model mModel) {
        super(rootView, mModel);
    }

    @Override
    public void goOrderDetail(String orderCode,int orderType) {
        mModel.requestOrderDetail(orderCode,orderType).as(bindLifecycle()).subscribe(new Observer<OrderDetailData>() {
            @Override
            public void onSuccess(OrderDetailData orderDetailData) {
                mRootView.setOrderDetail(orderDetailData);
            }

            @Override
            public void onFail(ApiException e) {
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void startQueryOrderRn(String unionId, String orderCode, int cycleTime) {
        if(timerQueryDisposable != null) {
            timerQueryDisposable.dispose();
            timerQueryDisposable = null;
        }

            // The first tick comes after cycleTime seconds, then one every 10 seconds. With
            // cycleTime 5, queries run at 5, 15, 25 seconds and onward.
            timerQueryDisposable = Observable.interval(cycleTime, 10, TimeUnit.SECONDS)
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
        if(queryOrderDisposable != null) {
            queryOrderDisposable.dispose();
            queryOrderDisposable = null;
        }
        queryOrderDisposable = mModel.requestOrderResultCycle(unionId,orderCode).as(bindLifecycle()).subscribe(orderResultData -> {
            // Only pay status "0" reaches the view. Any other status is ignored and polling
            // carries on, while request errors are only logged.
            if ("0".equals(orderResultData.getPayStatus())) {
                mRootView.setOrderResult(orderResultData);
            }
        },throwable -> Log.e(TAG,"throwable"));
    }

    @Override
    public void cancleAllRn() {
        if(timerQueryDisposable != null) {
            timerQueryDisposable.dispose();
            timerQueryDisposable = null;
        }

        if(queryOrderDisposable != null) {
            queryOrderDisposable.dispose();
            queryOrderDisposable = null;
        }

    }

}
