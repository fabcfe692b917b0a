/*
 * Drives the course detail and player screen. Network calls for detail data, ads, history,
 * favorite state, prices and recommendations each forward their result to a view setter. Some
 * errors are tagged and reported; others are dropped. A set of RxJava timers runs view callbacks
 * on the main thread after a delay. These timers hide the episode selector, turn two quick key
 * presses into a previous or next episode jump, close the pay guide, refresh the UI, hide the
 * shade and send a report once a minute. Timers that must be restartable keep their Disposable in
 * a field, so each new call cancels the pending one first. The last/next flags and counters form a
 * small state machine that is shared across calls.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.event.RxbusEvent;
import cn.braletor.ott.education.http.RxBus;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.DetailPlayerContract;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DetailPlayerPresenter extends BasePresenter<DetailPlayerContract.View,DetailPlayerContract.Model> implements DetailPlayerContract.Presenter{
    /**
     * Each handle holds the pending timer of one restartable action, so the next call can dispose
     * it; a null value means nothing is pending.
     */
    private Disposable selectionLayoutDisposable,lastEpisodeDisposable,nextEpisodeDisposable,
            preparedPlayerDisposable;
    /**
     * Becomes true only when the 500 ms window after a previous-episode press has expired, so the
     * next press starts a new pair instead of completing one.
     */
    private boolean isLast=false;//控制上一个视频时间控制 默认可以用
    /**
     * Counts presses in the current previous-episode window: 1 means idle, and 2 means one press
     * is waiting for its partner.
     */
    private int lastCount = 1;
    /**
     * Next-episode counterpart of isLast: true once the 250 ms window has closed.
     */
    private boolean isNext=false;//控制下一个视频时间控制  默认可以用
    /**
     * Same meaning as lastCount, for the next-episode key.
     */
    private int nextCount = 1;
    public DetailPlayerPresenter(DetailPlayerContract.View rootView, DetailPlayerContract.Model mModel) {
        super(rootView, mModel);
    }

    /**
     * 获取播放页广告数据
     * @param programCode
     */
    @Override
    public void getDetailPropaganda(String programCode) {
        // Failures are ignored, so the view gets no ad data and no error callback.
        mModel.requestDetailPropaganda(programCode).as(bindLifecycle()).subscribe(new Observer<DetailPropagandaData>() {
            @Override
            public void onSuccess(DetailPropagandaData detailPropagandaData) {
                mRootView.setPropagandaData(detailPropagandaData);
            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }

    /**
     *  云端获取页面播放记录数据
     * @param memberId  用户ID
     * @param coursePath 分集序号
     * @param programCode 课程Code
     * @param sourceType
     */
    @Override
    public void getPlayHistory(int memberId, String coursePath, int programCode, int sourceType) {
        // coursePath is sent as a String, while memberId, programCode and sourceType are ints.
        mModel.requestPlayHistory(memberId,coursePath,programCode,sourceType)
                .as(bindLifecycle())
                .subscribe(
                        new Observer<PlayRecordData.PlayHitstorysBean>() {
                            @Override
                            public void onSuccess(PlayRecordData.PlayHitstorysBean playHitstorysBean) {

                                mRootView.setPlayHistoryData(playHitstorysBean);
                            }

                            @Override
                            public void onFail(ApiException e) {
                                e.setErrorName(AppConstant.DETAIL_REQUEST_GET_HISTORY);
                                mRootView.onError(e);
                            }
                        });
    }

    /**
     *  获取详情页的数据
     * @param programCode 课程Code
     */
    @Override
    public void getDetailData(String  programCode) {
        // On failure the view gets an error tagged DETAIL_REQUEST_DATA and no detail data.
        mModel.requestDetailData(programCode)
                .as(bindLifecycle())
                .subscribe(
                        new Observer<DetailData>() {
                            @Override
                            public void onSuccess(DetailData detailData) {
                                mRootView.setDetailData(detailData);
                            }

                            @Override
                            public void onFail(ApiException e) {
                                e.setErrorName(AppConstant.DETAIL_REQUEST_DATA);
                                mRootView.onError(e);
                            }
                        });
    }

    /**
     *  查看列表是否还有当前课程
     * @param programCode
     */
    @Override
    public void getIsCollection(String programCode) {
        // isFavorite is compared as a string; any value other than "1", including null, is
        // reported as not favorite.
        mModel.requestIsCollection(programCode)
                .as(bindLifecycle())
                .subscribe(new Observer<DetailCollectStateInfo>() {
                    @Override
                    public void onSuccess(DetailCollectStateInfo detailCollectStateInfo) {
                        if (("1").equals(detailCollectStateInfo.getIsFavorite())){
                            mRootView.setIsCollection(true);
                        }else {
                            mRootView.setIsCollection(false);
                        }

                    }

                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.DETAIL_REQUEST_IS_FAVORITE);
                        mRootView.onError(e);
                    }
                });
    }

    @Override
    public void getCollectionOrCancle(String userId, String operateType, String collectionCode, String collectionName, String appCode, int onlineSource, int categoryType, String episodeCode, String oprationUser, String oprationDevice,String sourceid) {
        // All eleven arguments go to the model in the same order.
        mModel.requestCollectOrCancle(userId, operateType, collectionCode,collectionName, appCode, onlineSource,categoryType, episodeCode, oprationUser, oprationDevice,sourceid)
                .as(bindLifecycle())
                .subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSuccess(String msg) {

                                // Any successful reply reports true; the message text is not
                                // checked.
                                mRootView.setCollectionOrCancle(true);
                            }

                            @Override
                            public void onFail(ApiException e) {
                                e.setErrorName(AppConstant.DETAIL_REQUEST_COLLECT);
                                mRootView.onError(e);
                            }
                        });
    }

    @Override
    public void getOrderPriceList(String programCode, String product_code, String orderType) {
        mModel.requestOrderPriceList(programCode, product_code, orderType)
                .as(bindLifecycle())
                .subscribe(new Observer<OrderPricesData>() {
                    @Override
                    public void onFail(ApiException e) {
                        e.setErrorName(AppConstant.ORDER_REQUEST_PRODUCT);
                        mRootView.onError(e);
                    }

                    @Override
                    public void onSuccess(OrderPricesData orderPricesDatas) {
                        // This schedules mRootView.initUI 150 ms later, so the view refreshes
                        // after the prices have been set.
                        timerUI(150);
                        mRootView.setOrderPricesData(orderPricesDatas);
                    }
                });
    }

    @Override
    public void getRecommendData(String programCode) {
        // Failures are ignored, so the recommendation area simply gets no data.
        mModel.requestRecommendData(programCode)
                .as(bindLifecycle())
                .subscribe(new Observer<List<DetailRecommendData.ListInfoBean>>() {
                    @Override
                    public void onSuccess(List<DetailRecommendData.ListInfoBean> detailRecommendData) {
                        mRootView.setRecommendData(detailRecommendData);
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    /**
     *  定时自动隐藏选集布局
     * @param playFinish  true 表示 选集 5 秒后隐藏，false 表示 取消定时隐藏
     */
    @Override
    public void timerSelectionLayout(boolean playFinish) {
        // Cancelling any pending hide first keeps at most one timer alive; when playFinish is
        // false, cancelling is all this method does.
        if(selectionLayoutDisposable!=null){
            selectionLayoutDisposable.dispose();
            selectionLayoutDisposable = null;
        }
        if (playFinish){
            selectionLayoutDisposable = Flowable.timer(5L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(aLong -> mRootView.changeSelectionLayout(false),
                            throwable -> {});
        }

    }

    /**
     *  上一个视频播放   0.5 秒 内 连续点击  直接切换 上一个视频
     */
    @Override
    public void lastEpisodePlay() {
        // Second press inside the window: the jump fires at once and the counter resets. Trace:
        // first press gives lastCount=2 and starts 500 ms; a second press 300 ms later finds
        // isLast false and count 2, so it plays and cancels the timer.
        if (isLast==false&&lastCount==2){ //可以点击状态   内部缓存触发数据
            lastCount=1;
            mRootView.lastEpisodePlay();
            if(lastEpisodeDisposable!=null){
                lastEpisodeDisposable.dispose();
                lastEpisodeDisposable = null;
            }
            return;
        }
        // The previous window has expired, so this press starts a new pair; a lone press never
        // calls the view.
        if (isLast){ //可以点击状态
            lastCount=1;
        }
        if(lastEpisodeDisposable!=null){
            lastEpisodeDisposable.dispose();
            lastEpisodeDisposable = null;
        }
        lastCount++;
        isLast=false;
        // When the window expires, only isLast flips; lastCount stays at 2 until the next press
        // resets it through the isLast branch.
        lastEpisodeDisposable = Flowable.timer(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> {
                            isLast=true;
                        },
                        throwable -> {});

    }

    /**
     *   下一个视频播放  250 毫秒 内 连续点击  直接切换下一个视频
     * iscancel:true 表示 取消等待中的计时
     */
    @Override
    public void nextSetPlay(boolean iscancel) {
        // The pending timer is cancelled only if one exists; isNext stays as it was.
        if (iscancel){
            if (nextEpisodeDisposable!=null){
                nextCount=1;//清空数据
                nextEpisodeDisposable.dispose();
                nextEpisodeDisposable=null;
            }
            return;
        }

        // Double press within 250 ms: the view is called with true and the pending single-press
        // timer is disposed, so nextSetPlay(false) never fires for this pair.
        if (isNext==false&&nextCount==2){ //可以点击状态   内部缓存触发数据
            nextCount=1;
            mRootView.nextSetPlay(true);
            if(nextEpisodeDisposable!=null){
                nextEpisodeDisposable.dispose();
                nextEpisodeDisposable = null;
            }
            return;
        }
        // The window has already closed, so the count restarts before this press is counted.
        if (isNext){ //可以点击状态   如果是快速点击
            nextCount=1;
        }

        if(nextEpisodeDisposable!=null){
            nextEpisodeDisposable.dispose();
            nextEpisodeDisposable = null;
        }
        nextCount++;
        isNext=false;
        // Unlike the previous-episode key, a single press still reaches the view, as
        // nextSetPlay(false), once 250 ms pass with no second press.
        nextEpisodeDisposable = Flowable.timer(250L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> {
                            mRootView.nextSetPlay(false);
                            isNext=true;
                        },
                        throwable -> {
                            // isNext is also set after an error, so a failed timer does not block
                            // the next press from starting a new window.
                            isNext=true;
                        });
    }

    /**
     *  延时300ms关闭支付引导页
     */
    @Override
    public void delayCloseGuideOrder() {
        // No handle is kept, so each call closes the guide once 300 ms later and cannot be
        // cancelled, except through bindLifecycle.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> mRootView.closeGuideOrder(),
                        throwable -> {});
    }

    /**
     *  CIBN 每分钟发送一次播放上报
     */
    @Override
    public void CIBNReportPlayPerMin() {
        // The first tick comes one minute after the call, then one each minute. The handle is not
        // stored, so calling again starts a second, parallel interval.
        Flowable.interval(1, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong ->{
                    mRootView.CIBNReportPlayPerMin();
                });
    }

    /**
     *   上传历史记录
     * @param memberId  用户ID
     * @param coursePath 分集序号
     * @param programCode 课程Code
     * @param sourceType
     */
    @Override
    public void uploadHistory(String memberId, String programCode, String sourceType, String coursePath, String programName, String sourceID, String vendorSource, String vendorId, String playURL, int flag, float time) {
        // The upload result is discarded on both success and failure.
        mModel.requestPlayHistoryInfoByMember(memberId, programCode, sourceType, coursePath, programName, sourceID, vendorSource, vendorId, playURL, flag,time)
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onFail(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String s) {
                    }
                });

        // setFinish runs 200 ms later whether or not the upload has finished or succeeded, because
        // this timer does not wait for the request.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> mRootView.setFinish(),
                        throwable -> {});
    }

    @Override
    public void registeRxBus() {
        // Each bus item is cast to RxbusEvent and handled on the main thread.
        RxBus.get().toFlowable().map(o -> (RxbusEvent) o).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new Consumer<RxbusEvent>() {
                    @Override
                    public void accept(RxbusEvent rxbusEvent) throws Exception {
                        if (rxbusEvent == null) return;
                        // Only types 0, 3, 4 and 5 are handled: scroll to top, refresh order
                        // state, show mask, hide mask; other types are ignored.
                        switch (rxbusEvent.getEventType()) {
                            case 0:
                                mRootView.letPageScrollToTop();
                                break;
                            case 3: //更新订单
                                mRootView.updateOrderState();
                                break;
                            case 4:
                                mRootView.showMaskLayout(true);
                                break;
                            case 5:
                                mRootView.showMaskLayout(false);
                                break;
                        }
                    }
                });
    }


    @Override
    public void timerUI(int millisecond) {
        // A new timer starts on every call and none is cancelled, so several quick calls each run
        // initUI once.
        Flowable.timer(millisecond,TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle()).subscribe(aLong -> mRootView.initUI(),
                throwable -> {});
    }

    @Override
    public void preparedPlayer(int millisecond) {
        // Unlike timerUI, this is restartable: a new call cancels the pending hide, so with calls
        // at 0 ms and 100 ms of 500 ms each, hideShade runs once, near 600 ms.
        if (preparedPlayerDisposable!=null){
            preparedPlayerDisposable.dispose();
            preparedPlayerDisposable =null;
        }
        preparedPlayerDisposable=Flowable.timer(millisecond, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(aLong -> mRootView.hideShade(),
                        throwable -> {});
    }

    /**
     *  记录分集播放记录并且替换 播放记录
     * @param playHistorysBean
     * @param detailData
     */
    @Override
    public void getPlayHistoryData(final PlayRecordData.PlayHitstorysBean playHistorysBean, final DetailData detailData, final String coursePath){

        Observable.create(new ObservableOnSubscribe<PlayRecordData.PlayHitstorysBean>() {
            @Override
            public void subscribe(ObservableEmitter<PlayRecordData.PlayHitstorysBean> e) throws Exception {
                // A null program list, or an entry with a null code, throws here, and the error
                // consumer then sends null to the view.
                List<DetailData.ProgramListBean> dataList = detailData.getProgramList();
                PlayRecordData.PlayHitstorysBean data = null;
                // The loop never breaks, so when codes repeat, the last matching index wins.
                for (int i = 0; i < dataList.size(); i++) {
                    if (TextUtils.isEmpty(coursePath)){//未指定分集时沿用历史记录
                        // With no episode requested, the history record itself is reused and its
                        // coursePoint is changed in place; for codes [A,B,C] and history code C,
                        // it gets coursePoint 2.
                        if (playHistorysBean!= null&&dataList.get(i).getProgramCode().equals(playHistorysBean.getProgramCode())){
                            data = playHistorysBean;
                            data.setCoursePoint(i);
                        }
                    }else {
                        // With an episode requested, a fresh record starting at play point "0" is
                        // built; for codes [A,B,C] and coursePath "B", coursePoint is 1.
                        if (dataList.get(i).getProgramCode().equals(coursePath)) {
                            data = new PlayRecordData.PlayHitstorysBean();
                            data.setPlayPoint("0");
                            data.setCoursePoint(i);//当前剧集的坐标
                        }
                    }
                }
                // If nothing matched, data is null. RxJava 2 turns onNext(null) into an error, so
                // that case also reaches setPlayHistory(null) through the error consumer.
                e.onNext(data);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new Consumer<PlayRecordData.PlayHitstorysBean>() {
                    @Override
                    public void accept(PlayRecordData.PlayHitstorysBean playHitstorysBean) throws Exception {
                        mRootView.setPlayHistory(playHitstorysBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mRootView.setPlayHistory(null);
                    }
                });
    }
}
