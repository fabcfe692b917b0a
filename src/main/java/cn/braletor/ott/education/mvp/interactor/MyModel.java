/*
 * Builds the RxJava requests for a member's personal page: VIP status, a short play history,
 * favourites, purchased courses, a VIP course list and logout. Each public method gets the shared
 * API service from RemoteDataSource, maps the response through ServerResultFunc or
 * BmsServerResultFunc, hands errors to HttpResultFunc, runs on the IO scheduler and delivers on
 * the Android main thread. Member and service codes are read from the static AppConstant fields
 * when a method is called, so they must be set before that. The private dealData overloads turn an
 * empty history or favourites list into an error.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.MyContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MyModel extends BaseModel implements MyContract.Model {

    @Override
    public Observable<MyVipData> requestMyVip() {
        return RemoteDataSource.getInstance().Apiservice()
                .getQueryMemberVip()
                .map(new BmsServerResultFunc<MyVipData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<PlayRecordData.PlayHitstorysBean>> requestAllPlayHistory() {
        return RemoteDataSource.getInstance().Apiservice()
                .getAllPlayHistorytData(AppConstant.memberCode, "", 0, "", AppConstant.serviceGroupCode,5, 1, "", "")
                .map(new ServerResultFunc<PlayRecordData>())
                .map(data -> dealData(data))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<MyCollectionNewData.FavoriteListBean>> requestAllCollection() {
        return RemoteDataSource.getInstance().Apiservice()
                .getFaovouriteInfoByMember(AppConstant.memberCode,5,1, "")
                .map(new BmsServerResultFunc<MyCollectionNewData>())
                .map(data -> dealData(data))
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<MyCourseData>> requestMyCourse() {
        JSONObject jsonObject = new JSONObject();
        // A failing put is only printed, so the body is still sent with whatever fields were added
        // before the failure.
        try {
            jsonObject.put("memberCode", AppConstant.memberCode);
            jsonObject.put("serviceComboCode", AppConstant.comboCode);
            jsonObject.put("type", "0");
            // The course query always asks for page 1 with a limit of 5, with type as the string
            // "0".
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageLimit", 5);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //创建一个RequestBody
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"), jsonObject.toString());
        return RemoteDataSource.getInstance().Apiservice()
                .getQueryCourseOrderInfo(requestBody)
                .map(new BmsServerResultFunc<List<MyCourseData>>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<VipClassRecommenData> requestVIPCurriculumList() {
        return RemoteDataSource.getInstance().Apiservice()
                .getVIPSeriesInfo(AppConstant.serviceGroupCode, 6)
                .map(new ServerResultFunc<VipClassRecommenData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestExitLogin(String mobile, String token, String deviceSn) {
        return RemoteDataSource.getInstance().Apiservice()
                .exitLogin(mobile, token, deviceSn, AppConstant.businessLine)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the favourites only when there is at least one. A null list or one of size 0 throws
     * ServerException with DEAL_DATA_ERROR, which the map operator turns into onError. For
     * example, zero favourites fails the stream instead of emitting an empty list.
     */
    private List<MyCollectionNewData.FavoriteListBean> dealData(MyCollectionNewData data) {
        List<MyCollectionNewData.FavoriteListBean> favoriteList =
                data.getFavoriteList();
        if (favoriteList != null && favoriteList.size() > 0) {
            return favoriteList;
        } else {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "收藏数据异常");
        }
    }

    /**
     * Applies the same rule to play history: one or more records pass through unchanged, and a
     * null or empty list throws ServerException and ends the stream with an error.
     */
    private List<PlayRecordData.PlayHitstorysBean> dealData(PlayRecordData data) {
        List<PlayRecordData.PlayHitstorysBean> playHitstorys =
                data.getPlayHitstorys();

        if (playHitstorys != null && playHitstorys.size() > 0) {
            return playHitstorys;
        } else {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "播放历史数据异常");
        }
    }
}
