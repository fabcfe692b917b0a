/*
 * MVP interfaces for card-key redemption, covering two requests: verifying a card key, and
 * activating a commodity for a user with a token.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface CardKeyContract {

    interface Presenter extends IPresenter {

        void goCourse(String cardKey);
    }

    interface View extends IView {

        /**
         * Receives a single ActivateData plus a position, while requestActivate emits a list.
         */
        void onSucceed(ActivateData activateData, int position);

        void onError(ApiException e);

        void onVerificationSucceed(VerificationData verificationData,String cardId);

        /**
         * Verification failures arrive as a message string, unlike onError, which takes an
         * ApiException.
         */
        void onVerificationError(String msg);
    }

    interface Model extends IModel {
        Observable<List<ActivateData>> requestActivate(String commodityId,String userId,String token);

        Observable<VerificationData> requestVerification(String cardKey);
    }
}
