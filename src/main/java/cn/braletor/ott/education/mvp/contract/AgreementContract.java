/*
 * Groups the MVP interfaces for the agreement screen. The Model supplies ProtocolData as an
 * Observable, and the Presenter's getProtocol takes no arguments. The View receives the protocol
 * as plain text, or an ApiException on failure.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.ProtocolData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface AgreementContract {

    interface Presenter extends IPresenter {

        void getProtocol();
    }

    interface View extends IView {

        void setProtocol(String content);

        void onError(ApiException e);
    }

    interface Model extends IModel {

        Observable<ProtocolData> requestProtocol();
    }
}
