/*
 * Pages through a member's play history and deletes either single history entries or all of them.
 * The history query uses the member and service group codes from AppConstant, while both deletes
 * take every identifier from the caller. All three requests map through ServerResultFunc, send
 * failures to HttpResultFunc, subscribe on the IO scheduler and observe on the Android main
 * thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.PlayHistoryContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PlayHistoryModel extends BaseModel implements PlayHistoryContract.Model {
    @Override
    public Observable<List<PlayRecordData.PlayHitstorysBean>> requestAllPlayHistory(int page, int limit) {
        return RemoteDataSource.getInstance().Apiservice()
                .getAllPlayHistorytData(AppConstant.memberCode, "", 0, "", AppConstant.serviceGroupCode,page, limit, "", "")
                .map(new ServerResultFunc<PlayRecordData>())
                .map(data -> dealData(data))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getDelete(String code, String number, String serviceGroupCode, String agentCode, String comboCode, String cloudId) {
        return RemoteDataSource.getInstance().Apiservice()
                .deletePlayHistoryInfo(code, number, serviceGroupCode, agentCode, comboCode, cloudId)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getDeleteAll(String memberCode, String serviceGroupCode, String comboCode, String agentCode, String type) {
        return RemoteDataSource.getInstance().Apiservice()
                .deleteAllPlayHistoryInfo(memberCode, serviceGroupCode, comboCode, agentCode, type)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the records when there is at least one. Otherwise it throws ServerException with
     * DEAL_DATA_ERROR, which the map operator turns into onError.
     */
    private List<PlayRecordData.PlayHitstorysBean> dealData(PlayRecordData data) {
        List<PlayRecordData.PlayHitstorysBean> playHitstorys = data.getPlayHitstorys();
        if (playHitstorys != null && playHitstorys.size() > 0) {
            return playHitstorys;
        } else {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "收藏数据异常");
        }
    }

}
