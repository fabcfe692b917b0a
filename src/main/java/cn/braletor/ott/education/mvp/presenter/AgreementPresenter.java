/*
 * Loads the agreement text from the model and hands its content to the view. On failure, the error
 * is tagged with the setting-protocol request name before the view reports it.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.ProtocolData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.AgreementContract;

public class AgreementPresenter extends BasePresenter<AgreementContract.View,AgreementContract.Model>
        implements AgreementContract.Presenter{

    public AgreementPresenter(AgreementContract.View mRootView, AgreementContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void getProtocol() {
        // The request is bound through bindLifecycle() before subscribing. Only the content field
        // of the returned ProtocolData reaches the view, via setProtocol.
        mModel.requestProtocol()
                .as(bindLifecycle())
                .subscribe(new Observer<ProtocolData>() {
                    @Override
                    public void onSuccess(ProtocolData protocolData) {
                        mRootView.setProtocol(protocolData.getContent());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Tags the error with AppConstant.SETTING_REQUEST_PROTOCOL before passing
                        // it on, so onError receives which request it came from.
                        e.setErrorName(AppConstant.SETTING_REQUEST_PROTOCOL);
                        mRootView.onError(e);
                    }
                });
    }
}
