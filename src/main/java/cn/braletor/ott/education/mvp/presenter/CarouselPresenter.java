/*
 * Drives a carousel screen: it loads channels, loads a channel's schedule and works out which item
 * should be playing at AppConstant.serverTimeCarousel. It also runs three timers that call back
 * into the view. Each timer and the schedule calculation is held in its own Disposable field. Each
 * start method, and screenTimeTask, first calls its cancel method, so restarting resets the work
 * and at most one instance of each runs. The countdown and list-hide timers dispose themselves
 * after firing, while the play-list check repeats until stopListenPlayList.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.util.Log;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.CarouseThreeData;
import cn.braletor.ott.education.entity.CarouseThreeNewData;
import cn.braletor.ott.education.entity.CarouselChannelData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.CarouselContract;
import cn.braletor.ott.education.utils.YkDateUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CarouselPresenter extends BasePresenter<CarouselContract.View,CarouselContract.Model>
        implements CarouselContract.Presenter{

    /**
     * One handle per task; each cancel method disposes it and sets it back to null, so cancelling
     * twice or before starting does nothing.
     */
    private Disposable hintTimeDisposable,leftListDisposable,screenDisposable,listenPlayListDisposable;


    public CarouselPresenter(CarouselContract.View mRootView, CarouselContract.Model mModel) {
        super(mRootView, mModel);
    }

    @Override
    public void getCarouselChannels(String isVip) {
        mModel.requestCarouselChannels(isVip)
                .as(bindLifecycle())
                .subscribe(new Observer<ArrayList<CarouselChannelData>>() {
                    @Override
                    public void onSuccess(ArrayList<CarouselChannelData> carouselChannelDatas) {
                        mRootView.setCarouselChannels(carouselChannelDatas);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.CAROUSEL_CHANNELS_REQUEST_DATA);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getRotationApiGetData(String channelId) {
        mModel.requestRotationApiGetData(channelId)
                .as(bindLifecycle())
                .subscribe(new Observer<ArrayList<CarouseThreeData>>() {
                    @Override
                    public void onSuccess(ArrayList<CarouseThreeData> carouseThreeDatas) {
                        // The schedule is not sent to the view directly; screenTimeTask first
                        // finds the current item and the elapsed time.
                        screenTimeTask(carouseThreeDatas);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.CAROUSEL_ROTATION_REQUEST_DATA);
                        mRootView.onError(e);
                    }
                });
    }


    @Override
    public void startHindeTimeTask(final boolean isNext) {
        cancleHindeTimeTask();
        // intervalRange(0,3,0,1s) emits 0, 1 and 2 at 0, 1 and 2 seconds, so time counts 2, 1, 0.
        // The view gets (true,2), then (true,1), and finally (false,0), after which the task
        // disposes itself.
        hintTimeDisposable = Observable.intervalRange(0,3,0,1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> {
                    long time = 2 - aLong;
                    if(time>0){
                        mRootView.upHintTimeView(true,time,isNext);
                    }else {
                        mRootView.upHintTimeView(false,time,isNext);
                        cancleHindeTimeTask();
                    }
                },throwable -> {

                });
    }

    @Override
    public void cancleHindeTimeTask() {
        if(hintTimeDisposable !=null){
            hintTimeDisposable.dispose();
            hintTimeDisposable =null;
        }
    }


    @Override
    public void startHideListTimeTask() {
        cancleHideListTimeTask();
        // interval(10s) first fires after 10 seconds, so this acts as a one-shot delay: the list
        // is hidden once and the timer is disposed. Calling start again restarts the full 10
        // seconds.
        leftListDisposable = Observable.interval(10,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> {
                    Log.e("----------","startHideListTimeTask");
                    mRootView.hideListView();
                    cancleHideListTimeTask();
                },throwable -> {

                });
    }

    @Override
    public void cancleHideListTimeTask() {
        if(leftListDisposable !=null){
            leftListDisposable.dispose();
            leftListDisposable =null;
        }
    }

    /**
     * Runs on an io thread and emits a single CarouseThreeNewData on the main thread. It holds the
     * full list, the chosen index (positon, -1 when none) and duration, the time elapsed since
     * that item's play date.
     */
    public void screenTimeTask(ArrayList<CarouseThreeData> carouseThreeDatas){
        cancleScreenTimeTask();
        screenDisposable = Observable.create((ObservableEmitter<CarouseThreeNewData> emitter) -> {
            int positon = -1;
            long duration = 0;
            try {
                //计算出当前正在播放哪一个节目
                for (int i = 0; i < carouseThreeDatas.size(); i++) {
                    // Each play date is compared against the server time formatted to whole
                    // seconds. The first index for which compareTwoTimeStr returns true is kept.
                    if(YkDateUtils.compareTwoTimeStr(
                            YkDateUtils.timeLongToTimeStr(AppConstant.serverTimeCarousel,"yyyy-MM-dd HH:mm:ss"),
                            "yyyy-MM-dd HH:mm:ss",
                            carouseThreeDatas.get(i).getPlayDate(),
                            "yyyy-MM-dd HH:mm:ss")){
                        positon = i;
                        break;
                    }
                }
                // When the match is not the first item, the previous item's end is computed as its
                // play date plus its duration times 1000. If compareTwoTimeStr(now, end) is true,
                // the previous item is chosen instead. For example, a play date of 10:00:00 with
                // duration 1800 gives an end of 10:30:00.
                if(positon>0){
                    CarouseThreeData carouseThreeData = carouseThreeDatas.get(positon-1);
                    String endTime = YkDateUtils.timeLongToTimeStr(
                            YkDateUtils.timeStrToTimeLong(carouseThreeData.getPlayDate(),"yyyy-MM-dd HH:mm:ss")
                                    +carouseThreeData.getDuration()*1000L,"yyyy-MM-dd HH:mm:ss");
                    if(YkDateUtils.compareTwoTimeStr(
                            YkDateUtils.timeLongToTimeStr(AppConstant.serverTimeCarousel,"yyyy-MM-dd HH:mm:ss"),
                            "yyyy-MM-dd HH:mm:ss",endTime,"yyyy-MM-dd HH:mm:ss")) {
                        positon = positon-1;
                    }
                }
                // With no match in the loop, only the last item is checked, using its end time the
                // same way. An empty list makes get(-1) throw here; the catch then leaves the
                // position at -1 and the duration at 0.
                if(positon==-1){
                    CarouseThreeData carouseThreeData = carouseThreeDatas.get(carouseThreeDatas.size()-1);
                    String endTime = YkDateUtils.timeLongToTimeStr(
                            YkDateUtils.timeStrToTimeLong(carouseThreeData.getPlayDate(),"yyyy-MM-dd HH:mm:ss")
                                    +carouseThreeData.getDuration()*1000L,"yyyy-MM-dd HH:mm:ss");
                    if(YkDateUtils.compareTwoTimeStr(
                            YkDateUtils.timeLongToTimeStr(AppConstant.serverTimeCarousel,"yyyy-MM-dd HH:mm:ss"),
                            "yyyy-MM-dd HH:mm:ss",endTime,"yyyy-MM-dd HH:mm:ss")) {
                        positon = carouseThreeDatas.size()-1;
                    }
                }
                if(positon != -1 && positon <carouseThreeDatas.size()){
                    CarouseThreeData carouseThreeData = carouseThreeDatas.get(positon);
                    long startTime = YkDateUtils.timeStrToTimeLong(carouseThreeData.getPlayDate(),"yyyy-MM-dd HH:mm:ss");
                    long messTime = carouseThreeData.getDuration();
                    // duration is serverTimeCarousel minus the chosen item's play date as parsed
                    // by timeStrToTimeLong, in the same units as those two values.
                    duration = AppConstant.serverTimeCarousel - YkDateUtils.timeStrToTimeLong(carouseThreeData.getPlayDate(),"yyyy-MM-dd HH:mm:ss");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is emitted even when the try block threw, carrying whatever position and
            // duration had been set by then.
            CarouseThreeNewData carouseThreeNewData = new CarouseThreeNewData();
            carouseThreeNewData.setCarouseThreeDatas(carouseThreeDatas);
            carouseThreeNewData.setDuration(duration);
            carouseThreeNewData.setPisiton(positon);
            emitter.onNext(carouseThreeNewData);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(carouseThreeNewData -> mRootView.setRotationApiGetData(carouseThreeNewData), throwable -> {
                });
    }

    public void cancleScreenTimeTask() {
        if(screenDisposable !=null){
            screenDisposable.dispose();
            screenDisposable =null;
        }
    }


    @Override
    public void startListenPlayList() {
        stopListenPlayList();
        // Fires every 4 seconds, first after 4 seconds, asking the view to compare against the
        // current time until stopListenPlayList disposes it.
        listenPlayListDisposable = Flowable.interval(4,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> mRootView.setCompareCurrentTime(),throwable -> {

                });
    }
    @Override
    public void stopListenPlayList() {
        if(listenPlayListDisposable != null){
            listenPlayListDisposable.dispose();
            listenPlayListDisposable= null;
        }
    }
}
