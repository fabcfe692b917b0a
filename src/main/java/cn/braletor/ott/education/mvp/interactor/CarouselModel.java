/*
 * Loads carousel channels for a channel code and rotation data for a bot id. Channel results go
 * through getList, which drops every channel and child entry whose status is 0 before the list
 * reaches the caller. The rotation request sends AppConstant.serverTime formatted as "yyyy-MM-dd
 * HH:mm:ss". Both chains convert errors through HttpResultFunc, request on io and deliver on the
 * main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.CarouseThreeData;
import cn.braletor.ott.education.entity.CarouselChannelData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.CarouselContract;
import cn.braletor.ott.education.utils.YkDateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CarouselModel extends BaseModel implements CarouselContract.Model {
    @Override
    public Observable<ArrayList<CarouselChannelData>> requestCarouselChannels(String channelCode) {
        // Filtering runs after ServerResultFunc, so getList sees the unwrapped list; an exception
        // in either step is then handled by onErrorResumeNext.
        return RemoteDataSource.getInstance().Apiservice().getCarouselChannels(channelCode)
                .map(new ServerResultFunc<ArrayList<CarouselChannelData>>())
                .map(channelRemoteData -> getList(channelRemoteData))
                .onErrorResumeNext(new HttpResultFunc<ArrayList<CarouselChannelData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 剔除无效标记
     */
    private ArrayList<CarouselChannelData> getList(ArrayList<CarouselChannelData> channelRemoteData) {
        // The kept channel objects are changed in place, since their children lists are replaced,
        // while a new outer list holds only the kept channels. For example, channel statuses [1,
        // 0, 2] give two channels, and if the first has child statuses [0, 1], it keeps one child.
        ArrayList<CarouselChannelData> data = new ArrayList<>();
        for (int i = 0; i < channelRemoteData.size(); i++) {
            if (channelRemoteData.get(i).getStatus() != 0) {
                CarouselChannelData carouselChannelData = channelRemoteData.get(i);
                ArrayList<CarouselChannelData.ChildrenBean> children = new ArrayList<>();
                // Each kept channel must have a non-null children list; a null list throws
                // NullPointerException here.
                for (int k = 0; k < carouselChannelData.getChildren().size(); k++) {
                    if (carouselChannelData.getChildren().get(k).getStatus() != 0) {
                        children.add(carouselChannelData.getChildren().get(k));
                    }
                }
                carouselChannelData.setChildren(children);
                data.add(channelRemoteData.get(i));
            }
        }
        return data;
    }

    @Override
    public Observable<ArrayList<CarouseThreeData>> requestRotationApiGetData(String botId) {
        // The server time is formatted to a date-time string at the moment the request is built.
        return RemoteDataSource.getInstance().Apiservice().getRotationData(botId, AppConstant.comboCode, YkDateUtils.timeLongToTimeStr(AppConstant.serverTime, "yyyy-MM-dd HH:mm:ss"))
                .map(new ServerResultFunc<ArrayList<CarouseThreeData>>())
                .onErrorResumeNext(new HttpResultFunc<ArrayList<CarouseThreeData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
