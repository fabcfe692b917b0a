/*
 * Defines the interfaces for phone-number entry. The Model requests a verification code and emits
 * a String, the Presenter triggers it by phone number, and the View receives a String id through
 * setVerifyCode or an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface LoginPhoneContract {
    interface Model extends IModel {
        Observable<String> requestVerifyCode(String phoneNumber);
    }

    interface Presenter extends IPresenter {
        void getVerifyCode(String phoneNumber);
    }

    interface View extends IView {
        void setVerifyCode(String smsRegInfoId);

        void onError(ApiException e);
    }
}
