/*
 * Loads the protocol data for AppConstant.businessLine. The server reply is unwrapped by
 * BmsServerResultFunc, failures are converted by HttpResultFunc, the request runs on the io
 * scheduler and results arrive on the Android main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.ProtocolData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.mvp.contract.AgreementContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AgreementModel extends BaseModel implements AgreementContract.Model {

    @Override
    public Observable<ProtocolData> requestProtocol() {
        // Errors from the request or from the unwrap step both reach onErrorResumeNext, because it
        // sits after map.
        return RemoteDataSource.getInstance().Apiservice().getProtocal(AppConstant.businessLine)
                .map(new BmsServerResultFunc<ProtocolData>())
                .onErrorResumeNext(new HttpResultFunc<ProtocolData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
