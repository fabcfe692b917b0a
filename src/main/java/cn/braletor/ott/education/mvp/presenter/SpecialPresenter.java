/*
 * Requests a special-topic page by id through the model and hands the result unchanged to the
 * view. A failure is tagged with SPECIAL_REQUEST_DATA before it is passed to onError.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.SpecialContract;

public class SpecialPresenter extends BasePresenter<SpecialContract.View, SpecialContract.Model> implements SpecialContract.Presenter {

    public SpecialPresenter(SpecialContract.View view, SpecialContract.Model model) {
        super(view, model);
    }

    @Override
    public void getSpecialData(String id) {
        this.mModel.requestSpecialData(id)
                .as(bindLifecycle())
                .subscribe(new Observer<SpecialData>() {
                    @Override
                    public void onSuccess(SpecialData data) {
                        mRootView.setSpecialData(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // This is the same error name SpecialGPresenter uses, so the view's
                        // onError sees failures from both page kinds under one name.
                        e.setErrorName(AppConstant.SPECIAL_REQUEST_DATA);
                        mRootView.onError(e);
                    }
                });
    }

}
