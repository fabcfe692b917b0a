/*
 * Defines the interfaces for QR-code login. The Model fetches a login URL String and a LoginData
 * login state. The View takes a Bitmap rather than the URL, along with setErrorQrView and
 * setLoginState, and the Presenter's getLoginUrl takes an Android Context.
 */
package cn.braletor.ott.education.mvp.contract;

import android.content.Context;
import android.graphics.Bitmap;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.LoginData;

import io.reactivex.Observable;

public interface LoginWayContract {
    interface Model extends IModel {


        Observable<String> requestLoginUrl();

        Observable<LoginData> requestLoginState();
    }

    interface Presenter extends IPresenter {
        /**
         * Takes an int categoryId, although Model.requestLoginState has no parameters.
         */
        void getLoginState(int categoryId);

        void getLoginUrl(Context context);

        void cancleAllDisposable();

        void startValidQrTimer();
    }

    interface View extends IView {
        void setLoginState(LoginData loginData);

        void setQrImg(Bitmap qrImg);

        void setErrorQrView();
    }
}
