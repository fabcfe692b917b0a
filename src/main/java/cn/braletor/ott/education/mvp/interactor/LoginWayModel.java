/*
 * Serves the login-method screen with two requests: one fetches a login URL and the other queries
 * the login state for this device. Both send the device mac address, business line and a
 * millisecond timestamp string from the moment of the call. They are unwrapped by ServerResultFunc
 * and delivered on the main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.LoginWayContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginWayModel extends BaseModel implements LoginWayContract.Model {


    @Override
    public Observable<String> requestLoginUrl() {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getLoginUrl(AppConstant.agentCode,AppConstant.comboCode,AppConstant.serviceGroupCode,
                        AppConstant.macAddress,1,""+ System.currentTimeMillis(),AppConstant.businessLine)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LoginData> requestLoginState() {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getSanFangLoginState(AppConstant.macAddress,""+System.currentTimeMillis(),AppConstant.businessLine)
                .map(new ServerResultFunc<LoginData>())
                .onErrorResumeNext(new HttpResultFunc<LoginData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
