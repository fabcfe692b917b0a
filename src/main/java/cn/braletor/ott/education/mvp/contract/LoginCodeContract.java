/*
 * Defines the interfaces for SMS-code login. The Model requests a verification code by phone
 * number and logs in with the phone number and code, and the Presenter mirrors both calls and adds
 * startReSendRn. The View receives a String id, LoginData, an ApiException, or a long value
 * through updateResend.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface LoginCodeContract {
    interface Model extends IModel {
        Observable<String> requestVerifyCode(String phoneNumber);

        Observable<LoginData> requestPhoneLogin(String phoneNumber, String code);
    }

    interface Presenter extends IPresenter {
        void getVerifyCode(String phoneNumber);

        void getPhoneLogin(String phoneNumber, String code);

        void startReSendRn();
    }

    interface View extends IView {
        void setVerifyCode(String smsRegInfoId);

        void setPhoneLogin(LoginData loginData);

        void onError(ApiException e);

        void updateResend(long value);
    }
}
