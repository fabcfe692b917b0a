/*
 * Sends an activation request for a code, commodity code and policy code. It passes the first
 * returned activation record to the view after copying the requested commodity code onto it.
 * Request failures go to the view's onError without an error name being set.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.CardKeySelectContract;

import java.util.List;

public class CardKeySelectPresenter extends BasePresenter<CardKeySelectContract.View,CardKeySelectContract.Model> implements CardKeySelectContract.Presenter {

    public CardKeySelectPresenter(CardKeySelectContract.View mRootView, CardKeySelectContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void goActivate(final String code, final String commodityCode, String policyCode) {
        mModel.requestActivate(code,commodityCode,policyCode)
                .as(bindLifecycle())
                .subscribe(new Observer<List<ActivateData>>() {
                    @Override
                    public void onSuccess(List<ActivateData> activateDatas) {
                        // Only index 0 is read; extra records are ignored, and a null or empty
                        // list leaves the view without any callback.
                        if(activateDatas!=null&&activateDatas.size()>0){
                            ActivateData activateData = activateDatas.get(0);
                            activateData.setCommodityCode(commodityCode);
                            mRootView.onSucceed(activateData);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mRootView.onError(e);
                    }
                });

    }
}
