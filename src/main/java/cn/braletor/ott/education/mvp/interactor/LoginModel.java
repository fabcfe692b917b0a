/*
 * Fetches the login-screen wallpaper and delivers it on the main thread, with server errors routed
 * through HttpResultFunc.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.WallPaperData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.LoginContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginModel extends BaseModel implements LoginContract.Model {


    @Override
    public Observable<WallPaperData> requestLoginWallpaper(String agentCode, String serviceGroupCode, int type) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .requestWallpaper(agentCode,AppConstant.comboCode,serviceGroupCode,type)
                .map(new ServerResultFunc<WallPaperData>())
                .onErrorResumeNext(new HttpResultFunc<WallPaperData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
