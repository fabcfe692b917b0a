/*
 * Defines the interfaces for the start-up screen, where the Model covers upgrade check, logout,
 * auth and init, propaganda, exit recommendations, device hot-fix lookup, version report and token
 * refresh. Every Presenter method returns void, and the View receives typed results through
 * setters such as initSuccess, setDeviceHotFix and checkTokenSuccess. Logout and version report
 * have no View setter.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.tinker.bean.HotFixBean;

import io.reactivex.Observable;

import java.util.List;

public interface GuideContract {
    interface Model extends IModel {
        Observable<UpgradeData> requestUpgrade(String channelId, String versionCode);

        Observable<String> requestLogout();

        /**
         * All five inputs are Strings, and versionCode is also passed as a String to
         * requestUpgrade.
         */
        Observable<InitData> requestAuthInit(String appId, String channelId, String deviceId, String macs, String versionCode);

        Observable<DetailPropagandaData> requestDetailPropaganda(String videoId);

        Observable<List<ExitRecommendData>> requestRecommend(int size);

        Observable<HotFixBean> requestDeviceHotFix();

        Observable<String> requestReportVersion();

        /**
         * Emits a String, which is the type View.checkTokenSuccess takes; Presenter.checkToken has
         * no parameters.
         */
        Observable<String> updataToken();
    }

    interface Presenter extends IPresenter {
        void goAuthAndInit();

        void upgrade(String channelId, String versionCode);

        void logout();

        void checkToken();

        void goDetailPropaganda(String videoId);

        void goRecommend(int size);

        void goDeviceHotFix();

        void reportVersion();
    }

    interface View extends IView {
        void setUpgradeSuccess(UpgradeData upgradeData);

        void initSuccess(InitData data);

        void checkTokenSuccess(String token);

        void setPropagandaData(DetailPropagandaData detailPropagandaData);

        void setRecommendSuccess(List<ExitRecommendData> list);

        void setDeviceHotFix(HotFixBean hotFixBean);

        void onError(ApiException e);
    }
}
