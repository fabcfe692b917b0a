/*
 * Requests a phone verification code for the phone-login screen through the shared request chain.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.LoginPhoneContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginPhoneModel extends BaseModel implements LoginPhoneContract.Model {
    @Override
    public Observable<String> requestVerifyCode(String phoneNum) {
        return RemoteDataSource.getInstance().Apiservice()
                .getVerifyCode(AppConstant.agentCode,AppConstant.comboCode,AppConstant.serviceGroupCode,
                        phoneNum,AppConstant.macAddress,""+ System.currentTimeMillis(),AppConstant.businessLine)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
