/*
 * Presenter for the startup guide screen. Each method starts one model request bound to the
 * presenter lifecycle and forwards the result to a matching view callback. Most failures are
 * tagged with an AppConstant error name before going to the view's onError, so the view can tell
 * which request failed. The logout and version-report requests are sent with their results and
 * errors ignored.
 */
package cn.braletor.ott.education.mvp.presenter;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.GuideContract;
import cn.braletor.ott.education.tinker.bean.HotFixBean;

import java.util.List;

public class GuidePresenter extends BasePresenter<GuideContract.View, GuideContract.Model> implements GuideContract.Presenter {
    public GuidePresenter(GuideContract.View mRootView, GuideContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void goDeviceHotFix() {
        mModel.requestDeviceHotFix().as(bindLifecycle()).subscribe(new Observer<HotFixBean>() {
            @Override
            public void onSuccess(HotFixBean hotFixBean) {
                mRootView.setDeviceHotFix(hotFixBean);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.GUIDE_REQUEST_HOTFIX);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void upgrade(String str, String str1) {
        // The two string arguments are forwarded to the model as given; the presenter does not
        // inspect them.
        mModel.requestUpgrade(str, str1).as(bindLifecycle()).subscribe(new Observer<UpgradeData>() {
            @Override
            public void onSuccess(UpgradeData upgradeData) {
                mRootView.setUpgradeSuccess(upgradeData);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.GUIDE_REQUEST_UPGRADE);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void goAuthAndInit() {
        // The device and account identifiers are static AppConstant fields read at call time, so
        // they need to be filled in before this runs.
        mModel.requestAuthInit(AppConstant.macAddress, AppConstant.externalUserCode, AppConstant.agentCode, AppConstant.comboCode, AppConstant.extraInformation).as(bindLifecycle()).subscribe(new Observer<InitData>() {
            @Override
            public void onSuccess(InitData initSucData) {
                mRootView.initSuccess(initSucData);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.GUIDE_REQUEST_AUTH);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void goDetailPropaganda(String propagandaId) {
        mModel.requestDetailPropaganda(propagandaId).as(bindLifecycle()).subscribe(new Observer<DetailPropagandaData>() {
            @Override
            public void onSuccess(DetailPropagandaData detailPropagandaData) {
                mRootView.setPropagandaData(detailPropagandaData);
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.GUIDE_REQUEST_RETURN_TYPE);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void goRecommend(int itemsNum) {
        mModel.requestRecommend(itemsNum).as(bindLifecycle()).subscribe(new Observer<List<ExitRecommendData>>() {
            @Override
            public void onSuccess(List<ExitRecommendData> exitRecommendList) {
                // A null or empty list is treated as a failure. The view gets onError with an
                // ApiException carrying empty code and message and the recommend error name, so
                // setRecommendSuccess never receives an empty list.
                if (exitRecommendList != null && exitRecommendList.size() > 0) {
                    mRootView.setRecommendSuccess(exitRecommendList);
                } else {
                    ApiException e = new ApiException("", "", AppConstant.GUIDE_REQUEST_RECOMMEND);
                    mRootView.onError(e);
                }
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.GUIDE_REQUEST_RECOMMEND);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void checkToken() {
        mModel.updataToken().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String token) {
                mRootView.checkTokenSuccess(token);
            }

            @Override
            public void onFail(ApiException e) {
                // Token refresh failures are tagged with the personal-info update error name
                // rather than a guide-specific one.
                e.setErrorName(AppConstant.PERSONAL_REQUEST_UPDATE_INFO);
                mRootView.onError(e);
            }
        });
    }

    @Override
    public void logout() {
        // Neither the result nor an error reaches the view.
        mModel.requestLogout().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }

    @Override
    public void reportVersion() {
        // As with logout, the report is sent and its result dropped.
        mModel.requestReportVersion().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }
}
