/*
 * Asks the model for a verification code for a phone number and hands the returned string to the
 * view. On failure the ApiException is tagged with the code-request error name before the view's
 * onError sees it. The subscription is bound to the presenter lifecycle.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.LoginPhoneContract;

public class LoginPhonePresenter extends BasePresenter<LoginPhoneContract.View, LoginPhoneContract.Model>
        implements LoginPhoneContract.Presenter {

    public LoginPhonePresenter(LoginPhoneContract.View rootView, LoginPhoneContract.Model model) {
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
                // This is the same tag the phone-code login screen uses for its code request.
                e.setErrorName(AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE);
                mRootView.onError(e);
            }
        });
    }
}
