/*
 * Sends the two phone-login requests: one asks for a verification code, the other logs in with the
 * phone number and that code. Both send fixed values from AppConstant together with the current
 * time in milliseconds as a string. The results are unwrapped by ServerResultFunc, errors are
 * routed to HttpResultFunc, and data is delivered on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.LoginCodeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginCodeModel extends BaseModel implements LoginCodeContract.Model {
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

    @Override
    public Observable<LoginData> requestPhoneLogin(String phoneNum, String phoneCode) {
        return RemoteDataSource.getInstance().Apiservice()
                .getPhoneLoginVerify(AppConstant.agentCode,AppConstant.comboCode,AppConstant.serviceGroupCode,
                        phoneNum,phoneCode,AppConstant.macAddress,""+System.currentTimeMillis(),AppConstant.businessLine,1)
                .map(new ServerResultFunc<LoginData>())
                .onErrorResumeNext(new HttpResultFunc<LoginData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
