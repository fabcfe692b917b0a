/*
 * Loads a recommendation page's content list and a product's order prices through the model, and
 * hands each result to the view. The content request starts after a delay chosen from the app's
 * channel, while the price request starts at once. Each failure is tagged with its own error name
 * constant before it reaches the view's shared onError.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.RecomFrgContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecomFrgPresenter extends BasePresenter<RecomFrgContract.View, RecomFrgContract.Model> implements RecomFrgContract.Presenter {

    public RecomFrgPresenter(RecomFrgContract.View view, RecomFrgContract.Model model) {
        super(view, model);
    }

    @Override
    public void getRecommendData(String recommendId) {
        long timer;
        // Only the "edutv-boll" channel fetches at once; every other channel waits 700 ms before
        // the request is made.
        if (TextUtils.equals("edutv-boll", AppConstant.channelApp)) {
            timer = 0;
        } else {
            timer = 700;
        }
        // The timer emits once after the delay, and flatMap swaps that tick for the model's
        // request, so the request is only subscribed when the delay ends. With a delay of 0 the
        // request follows almost at once.
        Observable.timer(timer, TimeUnit.MILLISECONDS)
                .flatMap((Function<Long, ObservableSource<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>>>) aLong ->
                        mModel.requestRecommendData(recommendId))
                .as(bindLifecycle())
                .subscribe(new Observer<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>>() {
                    @Override
                    public void onSuccess(List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> data) {
                        mRootView.setRecommendData(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.MAIN_REQUEST_RECOMMEND);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getOrderPriceList(String productType, String productId, String channel) {
        mModel.requestOrderPriceList(productType, productId, channel)
                .as(bindLifecycle())
                .subscribe(new Observer<OrderPricesData>() {
                    @Override
                    public void onSuccess(OrderPricesData data) {
                        mRootView.setOrderPricesData(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.ORDER_REQUEST_PRODUCT);
                        mRootView.onError(e);
                    }
                });
    }
}
