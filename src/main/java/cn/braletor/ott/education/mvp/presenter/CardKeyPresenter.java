/*
 * Checks a card key code against the model and, when the result allows, activates it straight
 * away. goCourse sends the code for verification. A bound code with exactly one commodity goes on
 * to goActivate with that commodity's codes and the asset type. Any other result is handed back to
 * the view together with the code. goActivate reports the first activation record, stamped with
 * the commodity code, or the request error.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.CardKeyContract;

import java.util.List;

public class CardKeyPresenter extends BasePresenter<CardKeyContract.View,CardKeyContract.Model> implements CardKeyContract.Presenter {

    public CardKeyPresenter(CardKeyContract.View mRootView, CardKeyContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void goCourse(final String code) {
        mModel.requestVerification(code)
                .as(bindLifecycle())
                .subscribe(new Observer<VerificationData>() {
                    @Override
                    public void onSuccess(VerificationData verificationData) {
                        // isBind() is checked first, so the commodity list is only sized for bound
                        // codes. For example, a bound code with two commodities still goes to
                        // onVerificationSucceed rather than being activated.
                        if(verificationData.isBind() && verificationData.getCommodityList().size()==1){
                            goActivate(code,
                                    verificationData.getCommodityList().get(0).getCommodityCode(),
                                    verificationData.getCommodityList().get(0).getPolicyCode(),
                                    verificationData.getAssetType());
                        }else {
                            mRootView.onVerificationSucceed(verificationData,code);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mRootView.onError(e);
                    }
                });
    }
    /**
     * assetType is not sent to the model; it is only carried through to onSucceed alongside the
     * result.
     */
    private void goActivate(String code, final String commodityCode, String policyCode,final int assetType){
        mModel.requestActivate(code,commodityCode,policyCode)
                .as(bindLifecycle())
                .subscribe(new Observer<List<ActivateData>>() {
                    @Override
                    public void onSuccess(List<ActivateData> activateDatas) {
                        // A null or empty list ends the flow quietly: neither onSucceed nor
                        // onError is called, and any records after index 0 are ignored.
                        if(activateDatas!=null&&activateDatas.size()>0){
                            ActivateData activateData = activateDatas.get(0);
                            // The commodity code from the request is written onto the returned
                            // record before the view sees it.
                            activateData.setCommodityCode(commodityCode);
                            mRootView.onSucceed(activateData,assetType);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mRootView.onError(e);
                    }
                });
    }
}
