/*
 * Drives an order page. It creates a pre-order through the model, optionally confirms a zero-price
 * order, then polls the order status every 10 seconds and hands the view only results whose pay
 * status is "0". A 600-second timer closes the page, and a one-second ticker advances a server
 * clock seeded from the coupon response. Four Disposable fields hold the timers and the in-flight
 * status query; each start method disposes its previous one before replacing it, and cancleAllRn
 * disposes all four. Every subscription is bound through bindLifecycle, and failures go to the
 * view tagged with an AppConstant error name.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.util.Log;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.OrderCreateOrderData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.OrderCodeContract;
import cn.braletor.ott.education.utils.YkDateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class OrderCodePresenter extends BasePresenter<OrderCodeContract.View, OrderCodeContract.Model> implements OrderCodeContract.Presenter {
    private String TAG = OrderCodePresenter.class.getSimpleName();

    /**
     * One-shot page-close timer; only startCreateOrderRn sets it.
     */
    private Disposable finishPageRnDis;
    /**
     * Repeating status-poll interval started by startQueryOrderRn.
     */
    private Disposable timerQueryDisposable;
    /**
     * Shared by queryOrderResult and queryOrderResultCycle, so starting either kind of status
     * request cancels whichever one is still pending.
     */
    private Disposable queryOrderDisposable;
    private Disposable updateServerTimeDisposable;

    /**
     * Raised by 1000 on each one-second tick, so it is handled as milliseconds.
     */
    private long serverTime;

    public OrderCodePresenter(OrderCodeContract.View mRootView, OrderCodeContract.Model mModel) {
        super(mRootView, mModel);
    }

    /**
     * 开始创建订单逻辑
     * @param agreementProductCode
     * @param authSign
     * @param productAuthType
     * @param productCategoryCode
     * @param productCode
     * @param spPlanId
     * @param vipGearCode
     */
    @Override
    public void startCreateOrderRn(String agreementProductCode, String authSign,
                                   String productAuthType, String productCategoryCode,
                                   String productCode, String spPlanId, String vipGearCode) {
        // Dropping the old timer makes a repeat call restart the 10-minute window instead of
        // leaving two timers that would both close the page.
        if (finishPageRnDis != null) {
            finishPageRnDis.dispose();
            finishPageRnDis = null;
        }
        // The request is asynchronous, so the close timer below starts at once, not when the
        // pre-order response arrives.
        createPreOrder(agreementProductCode, authSign,
                productAuthType, productCategoryCode,
                productCode, spPlanId, vipGearCode);

        //10分钟后如果查询订单结果没有返回，则将页面关闭
        finishPageRnDis = Observable.timer(600, TimeUnit.SECONDS).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> {
                   // Fires once, 600 seconds (10 minutes) after the call, unless cancleAllRn or a
                   // new startCreateOrderRn disposes it first; errors from the timer are ignored.
                   mRootView.finishPage();
                }, throwable -> {

                });
    }

    /**
     * 开始创建0元订单逻辑
     * @param agreementProductCode
     * @param authSign
     * @param productAuthType
     * @param productCategoryCode
     * @param productCode
     * @param spPlanId
     * @param vipGearCode
     */
    @Override
    public void startCreateOrderRnZero(String agreementProductCode, String authSign,
                                       String productAuthType, String productCategoryCode,
                                       String productCode, String spPlanId, String vipGearCode) {
        // Zero-price path chains the steps itself: create the pre-order, pass its code to the
        // view, confirm it as a free order, then start polling. Unlike startCreateOrderRn, it sets
        // no page-close timer.
        mModel.createPreOrder(agreementProductCode, authSign,
                productAuthType, productCategoryCode,
                productCode, spPlanId, vipGearCode)
                .as(bindLifecycle()).subscribe(new Observer<OrderCreateOrderData>() {
            @Override
            public void onSuccess(OrderCreateOrderData ept) {
                String orderCode = ept.getOrderCode();
                mRootView.setOrderCode(orderCode);
                startCreateFreeOrder(orderCode);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_CREATE_ORDER);
               mRootView.onError(e);
            }
        });
    }

    /**
     * Runs only after a pre-order succeeded. Polling starts only if the free-order confirmation
     * succeeds; on failure the view gets the error and nothing is polled.
     */
    private void startCreateFreeOrder(String orderCode) {
        mModel.requestCreateFreeOrderResult(orderCode)
                .as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String useReponseEntity) {
                // A delay of 0 makes the first status query run immediately, then every 10
                // seconds, using the member code from AppConstant.
                startQueryOrderRn(AppConstant.memberCode, orderCode, 0);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_ZERO);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void createPreOrder(String agreementProductCode, String authSign, String productAuthType, String productCategoryCode, String productCode, String spPlanId, String vipGearCode) {
        // Only hands the created order to the view; polling is not started here, so the caller
        // must call startQueryOrderRn with the order code.
        mModel.createPreOrder(agreementProductCode, authSign,
                productAuthType, productCategoryCode,
                productCode, spPlanId, vipGearCode)
                .as(bindLifecycle()).subscribe(new Observer<OrderCreateOrderData>() {
            @Override
            public void onSuccess(OrderCreateOrderData ept) {
                mRootView.setCreateOrderResult(ept);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_CREATE_ORDER);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void startQueryOrderRn(String memberCode, String orderCode, int delaySeconds) {
        if (timerQueryDisposable != null) {
            timerQueryDisposable.dispose();
            timerQueryDisposable = null;
        }
        // First tick after delaySeconds, then every 10 seconds; with delaySeconds 5 the queries
        // run at 5, 15, 25 s. A matching result does not stop the ticks; only disposing this field
        // or the lifecycle binding does.
        timerQueryDisposable = Observable.interval(delaySeconds, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> {
                    Log.e(TAG, "queryOrderResult" + String.valueOf(aLong));
                    // If a query from the previous tick is still pending, this call cancels it
                    // before sending the new one.
                    queryOrderResultCycle(memberCode,orderCode);

                }, throwable -> {

                });
    }

    /**
     * Stops every timer and pending status query tracked in the fields. Create-order, free-order
     * and coupon requests are not tracked here and end only through the lifecycle binding.
     */
    @Override
    public void cancleAllRn() {
        if (timerQueryDisposable != null) {
            timerQueryDisposable.dispose();
            timerQueryDisposable = null;
        }

        if (finishPageRnDis != null) {
            finishPageRnDis.dispose();
            finishPageRnDis = null;
        }

        if (queryOrderDisposable != null) {
            queryOrderDisposable.dispose();
            queryOrderDisposable = null;
        }

        if (updateServerTimeDisposable != null) {
            updateServerTimeDisposable.dispose();
            updateServerTimeDisposable = null;
        }
    }

    /**
     * 获取优惠券信息
     */
    @Override
    public void getCoupon(String productCode, int yktID, int skuid, int orderType) {
        mModel.requestCoupon(productCode, yktID, skuid, orderType).as(bindLifecycle()).subscribe(new Observer<CouponBean>() {
            @Override
            public void onSuccess(CouponBean couponBean) {
                mRootView.setCoupon(couponBean);
                // The coupon response's time string seeds the server clock shown by the view.
                updateServerTime(couponBean.getTime());
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_COUPON);
                mRootView.onError(e);
            }
        });
    }

    public void updateServerTime(String serverTimeStr) {
        if (updateServerTimeDisposable != null) {
            updateServerTimeDisposable.dispose();
            updateServerTimeDisposable = null;
        }
        // The format has whole-second precision. If it parses to T, the view shows T+1000 after
        // the first tick and T+5000 after five.
        serverTime = YkDateUtils.timeStrToTimeLong(serverTimeStr, "yyyy-MM-dd HH:mm:ss");
        // The first tick comes one second after the coupon response, so the view's first displayed
        // time is already one second past the parsed value.
        updateServerTimeDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> {
                    serverTime += 1000;
                    mRootView.updateServerTime(YkDateUtils.timeLongToTimeStr(serverTime, "yyyy-MM-dd HH:mm:ss"));
                });
    }

    /**
     * 查询订单结果
     */
    @Override
    public void queryOrderResult(String memberCode, String orderCode) {
        // One-shot counterpart of queryOrderResultCycle that calls requestOrderResult on the
        // model.
        if (queryOrderDisposable != null) {
            queryOrderDisposable.dispose();
            queryOrderDisposable = null;
        }
        queryOrderDisposable = mModel.requestOrderResult(memberCode, orderCode)
                .as(bindLifecycle()).subscribe(data -> {
                    // Only pay status "0" reaches the view; any other status is dropped and errors
                    // are only logged, so the view hears nothing in those cases.
                    if ("0".equals(data.getPayStatus())) {
                        mRootView.setOrderResult(data);
                    }
                }, throwable -> {
                   Log.e(TAG,"throwable");
                });
    }

    /**
     * 轮询查询订单结果
     */
    @Override
    public void queryOrderResultCycle(String memberCode, String orderCode) {
        if (queryOrderDisposable != null) {
            queryOrderDisposable.dispose();
            queryOrderDisposable = null;
        }
        // Called on each poll tick; it uses the model's cycle request but filters results the same
        // way as queryOrderResult.
        queryOrderDisposable = mModel.requestOrderResultCycle(memberCode, orderCode)
                .as(bindLifecycle()).subscribe(data -> {
                    if ("0".equals(data.getPayStatus())) {
                        mRootView.setOrderResult(data);
                    }
                }, throwable -> {
                    Log.e(TAG,"throwable");
                });
    }
}
