/*
 * Drives QR-code login. It fetches a login URL, renders it into a QR bitmap off the main thread,
 * and polls the login state every ten seconds until a state arrives. Three Disposable fields track
 * the URL request, the current state request and the polling timer. Each starter disposes its own
 * previous subscription first, so repeated calls replace work rather than stack it. Any QR failure
 * shows the view's error state, and the first login state delivered cancels all three
 * subscriptions.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.mvp.contract.LoginWayContract;
import cn.braletor.ott.education.utils.ZXingUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginWayPresenter extends BasePresenter<LoginWayContract.View, LoginWayContract.Model> implements LoginWayContract.Presenter {
    private String TAG = LoginWayPresenter.class.getSimpleName();
    private Disposable loginUrlDisposable;
    private Disposable loginStateDisposable;
    private Disposable timerStateDisposable;

    public LoginWayPresenter(LoginWayContract.View rootView, LoginWayContract.Model model) {
        super(rootView, model);
    }

    /**
     * The URL result chains straight into getQrImg, and a request error shows the error QR view
     * instead.
     */
    @Override
    public void getLoginUrl(Context context) {
        if (loginUrlDisposable != null) {
            loginUrlDisposable.dispose();
            loginUrlDisposable = null;
        }
        loginUrlDisposable = mModel.requestLoginUrl()
                .as(bindLifecycle())
                .subscribe(url -> getQrImg(context, url),
                        throwable -> mRootView.setErrorQrView());
    }

    /**
     * This subscription is held by no Disposable field, so cancleAllDisposable does not stop it
     * and only the lifecycle binding ends it. The bitmap is square, using the px360 dimension for
     * both width and height. A null bitmap or any thrown error leads to setErrorQrView.
     */
    public void getQrImg(Context context, String loginUrl) {
        // QR image is generated off the main thread
        Observable.create((ObservableOnSubscribe<Bitmap>) e -> {
            Log.e(TAG, "getQrImg: url-" + loginUrl);
            Bitmap qrBitmap = ZXingUtils.createQRImage(loginUrl, (int)context.getResources().getDimension(R.dimen.px360), (int)context.getResources().getDimension(R.dimen.px360));
            e.onNext(qrBitmap);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(bitmap -> {
                    if (bitmap == null) {
                        mRootView.setErrorQrView();
                    } else {
                        mRootView.setQrImg(bitmap);
                    }
                }, throwable -> mRootView.setErrorQrView());

    }

    /**
     * Once data arrives, the view receives it and cancleAllDisposable stops the timer, so polling
     * ends after the first successful state. Errors are only logged, and the timer keeps polling.
     */
    @Override
    public void getLoginState(int type) {
        if (loginStateDisposable != null) {
            loginStateDisposable.dispose();
            loginStateDisposable = null;
        }
        loginStateDisposable = mModel.requestLoginState()
                .as(bindLifecycle())
                .subscribe(data -> {
                    Log.e(TAG, "getLoginState");
                    mRootView.setLoginState(data);
                    cancleAllDisposable();
                }, throwable -> Log.e(TAG, "getLoginState---throwable"));
    }

    /**
     * The first tick fires 10 seconds after the call and then every 10 seconds. Each tick calls
     * getLoginState, which first disposes the previous state request if it is still pending.
     */
    @Override
    public void startValidQrTimer() {
        if (timerStateDisposable != null) {
            timerStateDisposable.dispose();
            timerStateDisposable = null;
        }
        // Poll the login state every 10 seconds
        timerStateDisposable = Flowable.interval(10, 10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(time -> getLoginState(1), throwable -> {});
    }

    @Override
    public void cancleAllDisposable() {
        if (timerStateDisposable != null) {
            timerStateDisposable.dispose();
            timerStateDisposable = null;
        }
        if (loginStateDisposable != null) {
            loginStateDisposable.dispose();
            loginStateDisposable = null;
        }
        if (loginUrlDisposable != null) {
            loginUrlDisposable.dispose();
            loginUrlDisposable = null;
        }
    }

}
