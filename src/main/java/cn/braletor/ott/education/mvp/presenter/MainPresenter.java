/*
 * Loads home-screen data through the model: navigation items, exit recommendations and the
 * member's VIP info, each passed to the view. It also runs a short polled request for the platform
 * member picture. Every stream is bound to the presenter lifecycle. The picture poll is guarded by
 * memberPictureDisposable so only one runs at a time. goMyVip sets the shared
 * AppConstant.isOrderFlagRequestState flag to false before its request and back to true after it.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.MainContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainPresenter extends BasePresenter<MainContract.View, MainContract.Model>
        implements MainContract.Presenter {

    public MainPresenter(MainContract.View rootView, MainContract.Model model) {
        super(rootView, model);
    }

    /**
     * Non-null from the start of a picture poll. getPlatformMemberPicture returns early while it
     * is set. Only the fail callback with no token clears it; finishing the four ticks does not,
     * so later calls still return early.
     */
    Disposable memberPictureDisposable;
    private Disposable couponInquireDisposable;

    @Override
    public void getNavData() {
        mModel.requestNavData().as(bindLifecycle()).subscribe(new Observer<List<HomeNavigationData.NavigationItemBean>>() {
            @Override
            public void onSuccess(List<HomeNavigationData.NavigationItemBean> data) {
                mRootView.setNavData(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MAIN_REQUEST_NAV);
                mRootView.onError(e);
            }
        });
    }

    /**
     * Failures produce no view call, so the view only hears about recommendation loads that
     * succeed.
     */
    @Override
    public void getExitRecommend(int pageType) {
        mModel.requestExitRecommendInfo(pageType).as(bindLifecycle()).subscribe(new Observer<List<ExitRecommendData>>() {
            @Override
            public void onSuccess(List<ExitRecommendData> data) {
                mRootView.setExitRecommendData(data);
            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }

    /**
     * With intervalRange(1, 4, 2, 10), the ticks fall at 2, 12, 22 and 32 seconds after the call.
     * Each tick starts a fresh picture request, and its success callback does nothing here.
     */
    @Override
    public void getPlatformMemberPicture() {
        if (memberPictureDisposable != null) {
            return;
        }
        // Up to 4 requests: first after 2 seconds, then every 10 seconds
        memberPictureDisposable = Observable.intervalRange(1, 4, 2, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(t -> {
                    Log.e("getMemberPicture", String.valueOf(t) + "");
                    mModel.requestPlatformMemberPicture().as(bindLifecycle()).subscribe(new Observer<String>() {
                        @Override
                        public void onSuccess(String data) {

                        }

                        @Override
                        public void onFail(ApiException e) {
                            // Stop polling when there is no token
                            if (TextUtils.isEmpty(AppConstant.hqhy_token) && memberPictureDisposable != null) {
                                memberPictureDisposable.dispose();
                                memberPictureDisposable = null;
                            }
                        }
                    });
                }, throwable -> {});

    }

    /**
     * The flag is false while this request is in flight. It is set back to true on both success
     * and failure, so this method always leaves it true once the request ends.
     */
    @Override
    public void goMyVip() {
        AppConstant.isOrderFlagRequestState = false;
        mModel.requestMyVip().as(bindLifecycle()).subscribe(new Observer<MyVipData>() {
            @Override
            public void onSuccess(MyVipData data) {
                mRootView.setMyVip(data);
                AppConstant.isOrderFlagRequestState = true;
            }

            @Override
            public void onFail(ApiException e) {
                AppConstant.isOrderFlagRequestState = true;
            }
        });
    }
}
