/*
 * Same shape as the price-select contract: the Presenter activates with card key, user id and
 * token, and the Model emits a List of ActivateData. The View gets one result or an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface CardKeySelectContract {

    interface Presenter extends IPresenter {

        void goActivate(String cardKey, String userId, String token);
    }

    interface View extends IView {

        void onSucceed(ActivateData activateData);

        void onError(ApiException e);
    }

    interface Model extends IModel {
        Observable<List<ActivateData>> requestActivate(String cardKey, String userId, String token);
    }
}
