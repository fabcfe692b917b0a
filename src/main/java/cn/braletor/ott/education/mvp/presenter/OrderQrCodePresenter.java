/*
 * Drives a payment QR-code page: it polls the order's payment result every 10 seconds and closes
 * the page after a fixed 600-second timeout. startQueryOrderRn restarts both the timeout and the
 * poll timer. Each tick calls queryOrderResultCycle, which keeps only one result request alive and
 * forwards pay status "0" to the view. cancleAllRn disposes all three subscriptions, which stops
 * polling and the timeout together.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.util.Log;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.mvp.contract.OrderQrCodeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class OrderQrCodePresenter extends BasePresenter<OrderQrCodeContract.View, OrderQrCodeContract.Model> implements OrderQrCodeContract.Presenter {

    private String TAG = OrderQrCodePresenter.class.getSimpleName();
    private long serverTime;
    private Disposable queryOrderDisposable;
    private Disposable timerQueryDisposable;
    /**
     * Timeout that calls finishPage on the view. It is replaced each time polling starts.
     */
    private Disposable finishPageRnDis;

    public OrderQrCodePresenter(OrderQrCodeContract.View rootView, OrderQrCodeContract.Model mModel) {
        super(rootView, mModel);
    }

    @Override
    public void startQueryOrderRn(String unionId, String orderCode) {
        // Restarting polling also restarts the timeout, so the page closes 600 seconds after the
        // latest start, not the first.
        finishPageRnDis();
        if(timerQueryDisposable != null) {
            timerQueryDisposable.dispose();
            timerQueryDisposable = null;
        }

        // With only a period given, the first tick comes after 10 seconds rather than at once,
        // then one every 10 seconds.
        timerQueryDisposable = Observable.interval(10, TimeUnit.SECONDS)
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
            // Statuses other than "0" are ignored, and polling continues on the next tick.
            if ("0".equals(orderResultData.getPayStatus())) {
                mRootView.setOrderResult(orderResultData);
            }
        },throwable -> Log.e(TAG,"throwable"));
    }

    public void finishPageRnDis() {
        if(finishPageRnDis != null) {
            finishPageRnDis.dispose();
            finishPageRnDis = null;
        }
        // 600 seconds is ten minutes. Disposing the old timer first keeps at most one pending
        // close.
        finishPageRnDis = Observable.timer(600,TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(l -> mRootView.finishPage(),throwable -> {

                });
    }

    @Override
    public void cancleAllRn() {
        if(timerQueryDisposable != null) {
            timerQueryDisposable.dispose();
            timerQueryDisposable = null;
        }

        if(finishPageRnDis != null) {
            finishPageRnDis.dispose();
            finishPageRnDis = null;
        }

        if(queryOrderDisposable != null) {
            queryOrderDisposable.dispose();
            queryOrderDisposable = null;
        }

    }

}
