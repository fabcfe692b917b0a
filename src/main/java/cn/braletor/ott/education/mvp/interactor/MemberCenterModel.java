/*
 * Loads member-center data: the member's VIP status, the VIP-rights URL and the class-upgrade
 * rules, and also submits an upgrade. The three queries send no arguments and are unwrapped by
 * BmsServerResultFunc. The upgrade call sends the member code and two level codes and is unwrapped
 * by ServerResultFunc. Errors go to HttpResultFunc, and results arrive on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.ClassUpRuleData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.MemberCenterContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MemberCenterModel extends BaseModel implements MemberCenterContract.Model {


    @Override
    public Observable<MyVipData> requestQueryMemberVip() {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getQueryMemberVip()
                .map(new BmsServerResultFunc<MyVipData>())
                .onErrorResumeNext(new HttpResultFunc<MyVipData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestVipRightUrl() {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getVipRightsUrl()
                .map(new BmsServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ClassUpRuleData> requestClassUpRule() {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .queryUpgradeRules()
                .map(new BmsServerResultFunc<ClassUpRuleData>())
                .onErrorResumeNext(new HttpResultFunc<ClassUpRuleData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestClassUp(String currentLevelCode, String targetLevelCode) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .upGrade(AppConstant.memberCode,currentLevelCode,targetLevelCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
