/*
 * Issues device- and session-level requests: hot-fix lookup, device authentication followed by
 * init, version report, upgrade check, propaganda, other recommendations, token update and logout.
 * Each returns an RxJava Observable that unwraps the response with ServerResultFunc and routes
 * errors to HttpResultFunc. The call runs on the IO scheduler and results are delivered on the
 * Android main thread. Device identity comes from AppConstant globals, read when each method is
 * called.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.GuideContract;
import cn.braletor.ott.education.tinker.bean.HotFixBean;
import cn.braletor.ott.education.utils.TokenUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GuideModel extends BaseModel implements GuideContract.Model {


    @Override
    public Observable<HotFixBean> requestDeviceHotFix() {
        // The hot-fix lookup is keyed by the MAC address, the combo code and the app version name.
        return RemoteDataSource.getInstance().Apiservice().deviceHotFix(AppConstant.macAddress,
                AppConstant.comboCode, AppConstant.versionName)
                .map(new ServerResultFunc<HotFixBean>())
                .onErrorResumeNext(new HttpResultFunc<HotFixBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Observable.timer delays the start by 300 ms and, by RxJava default, emits on the computation
     * scheduler, so the auth and init requests are created there. authEntity is not read; it only
     * makes deviceInit wait until deviceAuth emits. ServerResultFunc applies to the init response
     * alone, and a failure in either request goes to HttpResultFunc.
     */
    @Override
    public Observable<InitData> requestAuthInit(String deviceCode, String producetCode, String serviceGroupCode,
                                                String channelCode, String handleCode) {
        // authenticate the device first, then request its init data
        return Observable.timer(300,TimeUnit.MILLISECONDS).flatMap(aLong -> RemoteDataSource.getInstance().Apiservice()
                        .deviceAuth(AppConstant.macAddress,AppConstant.externalUserCode, AppConstant.agentCode,
                                AppConstant.comboCode, AppConstant.extraInformation)
                        .flatMap(authEntity -> RemoteDataSource.getInstance().Apiservice()
                                        .deviceInit(AppConstant.macAddress,AppConstant.externalUserCode, AppConstant
                                                .agentCode, AppConstant.comboCode, AppConstant.extraInformation)))
                .map(new ServerResultFunc<InitData>())
                .onErrorResumeNext(new HttpResultFunc<InitData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestReportVersion() {
        // The version string joins versionName and recentlyPatchVersion with an underscore, so
        // version 2.1 with patch 3 is sent as "2.1_3". versionCode is sent as a separate value.
        return RemoteDataSource.getInstance().Apiservice().deviceVersion(AppConstant.macAddress, AppConstant
                .comboCode, 3, AppConstant.versionName + "_" + AppConstant.recentlyPatchVersion, AppConstant.versionCode, "")
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UpgradeData> requestUpgrade(String deviceCode, String comboCode) {
        // Here the device code and combo code come from the caller rather than from AppConstant.
        return RemoteDataSource.getInstance().Apiservice().deviceUpgrade(deviceCode, comboCode)
                .map(new ServerResultFunc<UpgradeData>())
                .onErrorResumeNext(new HttpResultFunc<UpgradeData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DetailPropagandaData> requestDetailPropaganda(String productCode) {
        return RemoteDataSource.getInstance().Apiservice().requestDetailPropaganda(AppConstant.comboCode, productCode)
                .map(new ServerResultFunc<DetailPropagandaData>())
                .onErrorResumeNext(new HttpResultFunc<DetailPropagandaData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ExitRecommendData>> requestRecommend(int period) {
        // period is passed through unchanged with the global combo code and extra information, and
        // the unwrapped list is returned as is.
        return RemoteDataSource.getInstance().Apiservice().
                getOtherRecommend(period, AppConstant.comboCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<List<ExitRecommendData>>())
                .onErrorResumeNext(new HttpResultFunc<List<ExitRecommendData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> updataToken() {
        // Sends the stored hqhy_token both unchanged and after TokenUtil.dealToken, followed by
        // three empty strings.
        return RemoteDataSource.getInstance().Apiservice().updateMemberInfo(AppConstant.hqhy_token, TokenUtil.dealToken
                (AppConstant.hqhy_token),  AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode
                , "", "", "")
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestLogout() {
        // The current time in epoch milliseconds is sent as a string between two copies of the MAC
        // address, so each logout call carries a fresh timestamp.
        return RemoteDataSource.getInstance().Apiservice().exitLogin(AppConstant.macAddress, System.currentTimeMillis() + "", AppConstant
                .macAddress, AppConstant.businessLine)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
