/*
 * Presenter for the phone-code login screen. It asks the model for a verification code and for a
 * phone login, and passes each result or failure to the view. It also runs the countdown that
 * governs resending the code. Every stream is bound to the presenter lifecycle through
 * bindLifecycle, so subscriptions end with it. Each failure is tagged with its own
 * request-specific error name before it reaches the view's shared onError, so the view can tell a
 * failed code request from a failed login.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.LoginCodeContract;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginCodePresenter extends BasePresenter<LoginCodeContract.View, LoginCodeContract.Model>
        implements LoginCodeContract.Presenter {

    public LoginCodePresenter(LoginCodeContract.View rootView, LoginCodeContract.Model model) {
        super(rootView, model);
    }

    @Override
    public void getVerifyCode(String phone) {
        mModel.requestVerifyCode(phone).as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String data) {
                mRootView.setVerifyCode(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void getPhoneLogin(String phone, String code) {
        mModel.requestPhoneLogin(phone, code).as(bindLifecycle()).subscribe(new Observer<LoginData>() {
            @Override
            public void onSuccess(LoginData data) {
                mRootView.setPhoneLogin(data);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.LOGIN_REQUEST_PHONE_LOGIN);
                mRootView.onError(e);
            }
        });
    }

    /**
     * intervalRange emits the values 1 through 60, the first one second after the call, so the
     * view receives 59, 58 and so on down to 0. The error consumer is empty, so an error simply
     * ends the countdown without telling the view.
     */
    @Override
    public void startReSendRn() {
        // 60-second resend countdown, ticking once per second
        Flowable.intervalRange(1, 60, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(time -> mRootView.updateResend(60 - time), throwable -> {
                });
    }
}
