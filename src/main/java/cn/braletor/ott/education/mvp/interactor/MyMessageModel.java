/*
 * Loads the member's messages one page at a time and reports a message status change. Both calls
 * send the member code from AppConstant, are unwrapped by BmsServerResultFunc and deliver on the
 * main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.mvp.contract.MyMessageContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyMessageModel extends BaseModel implements MyMessageContract.Model {
    @Override
    public Observable<List<MyMessageData>> requestMessageData(int pageNum, int pageLimit) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getMyMessages(AppConstant.memberCode,pageNum,pageLimit)
                .map(new BmsServerResultFunc<List<MyMessageData>>())
                .onErrorResumeNext(new HttpResultFunc<List<MyMessageData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestReportMsgStatus(String messageId, String status) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getReportMsgStatus(AppConstant.memberCode,messageId,status)
                .map(new BmsServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
