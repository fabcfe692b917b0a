/*
 * Wraps the remote calls behind a program's detail and playback data as RxJava Observables:
 * propaganda, play history, program detail, favourite state and toggling, order prices,
 * recommendations and play-history reporting. Every method follows one chain. It builds the
 * request from caller arguments and AppConstant globals (read when the method is called), maps the
 * raw response to its payload type, and sends errors to HttpResultFunc through onErrorResumeNext.
 * It runs the call on the IO scheduler and delivers on the Android main thread. Three responses
 * then pass through private checks that reject empty lists or keep only a first record.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.DetailPlayerContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DetailPlayerModel extends BaseModel implements DetailPlayerContract.Model {
    @Override
    public Observable<DetailPropagandaData> requestDetailPropaganda(String productCode) {
        // The propaganda request is keyed by the global AppConstant.comboCode plus the caller's
        // productCode, and the unwrapped payload passes through unchanged.
        return RemoteDataSource.getInstance().Apiservice().requestDetailPropaganda(AppConstant.comboCode, productCode)
                .map(new ServerResultFunc<DetailPropagandaData>())
                .onErrorResumeNext(new HttpResultFunc<DetailPropagandaData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PlayRecordData.PlayHitstorysBean> requestPlayHistory(int programType, String programCode, int
            pageSize, int pageIndex) {
        // pageIndex is sent before pageSize, the reverse of this method's parameter order, so a
        // call with pageSize 10 and pageIndex 1 goes out as index 1, size 10. dealHistoryData then
        // reduces the page to its first record.
        return RemoteDataSource.getInstance().Apiservice().getAllPlayHistorytData(AppConstant.memberCode,"",
                programType, "", AppConstant.serviceGroupCode, pageIndex, pageSize, programCode, "")
                .map(new ServerResultFunc<PlayRecordData>())
                .map(this::dealHistoryData)
                .onErrorResumeNext(new HttpResultFunc<PlayRecordData.PlayHitstorysBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DetailData> requestDetailData(String programCode) {
        // A ServerException thrown by dealDetailData for an empty program list is raised inside
        // map. It therefore reaches HttpResultFunc through onErrorResumeNext just like a network
        // failure, and subscribers get an error instead of a DetailData without programs.
        return RemoteDataSource.getInstance().Apiservice().requestDetailData("1", AppConstant.domainCode,
                AppConstant.serviceGroupCode, AppConstant.userCode, programCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<DetailData>())
                .map(this::dealDetailData)
                .onErrorResumeNext(new HttpResultFunc<DetailData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DetailCollectStateInfo> requestIsCollection(String programCode) {
        // The favourite state is unwrapped with BmsServerResultFunc rather than ServerResultFunc,
        // as the order price request below also does.
        return RemoteDataSource.getInstance().Apiservice().getProductIsFavourite(AppConstant.memberCode, programCode)
                .map(new BmsServerResultFunc<DetailCollectStateInfo>())
                .onErrorResumeNext(new HttpResultFunc<DetailCollectStateInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestCollectOrCancle(String memberCode, String productCode, String productName, String
            productType, String productImage, int width, int height, String channelCode, String serviceGroupCode,
                                                     String channelCodeId, String operType) {
        // Arguments are forwarded by position in the API's order, which differs from this
        // method's. serviceGroupCode, channelCodeId and operType come before productType, and a
        // fixed 1 sits before channelCode, so keep both lists aligned when adding parameters.
        return RemoteDataSource.getInstance().Apiservice().setFavouriteInfoByMember(memberCode, productCode,
                productName, serviceGroupCode, channelCodeId, operType, productType, productImage, width, height, 1,
                channelCode)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPricesData> requestOrderPriceList(String programCode, String productCode, String comboCode) {
        // Both the global AppConstant.comboCode and the caller's comboCode are sent, in separate
        // positions, followed by a fixed "0".
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderPricesData(AppConstant.comboCode, AppConstant.serviceGroupCode, programCode, productCode,
                        comboCode, "0")
                .map(new BmsServerResultFunc<OrderPricesData>())
                .onErrorResumeNext(new HttpResultFunc<OrderPricesData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<DetailRecommendData.ListInfoBean>> requestRecommendData(String programCode) {
        // dealRecomData turns a null or empty recommendation list into a ServerException, so an
        // empty result reaches the subscriber as an error, not as an empty list.
        return RemoteDataSource.getInstance().Apiservice()
                .requestDetailRecommendData(AppConstant.userCode, AppConstant.serviceGroupCode, "",
                programCode, "2", "1", "100",
                        "1", "")
                .map(new ServerResultFunc<DetailRecommendData>())
                .map(this::dealRecomData)
                .onErrorResumeNext(new HttpResultFunc<List<DetailRecommendData.ListInfoBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestPlayHistoryInfoByMember(String memberCode, String serviceGroupCode, String itemCode, String itemName, String itemImage, String channelCode, String eventRecommend, String playRecommend, String productCode, int duration, float playProgress) {
        // The global memberCode and serviceGroupCode fill the leading slots, while the caller's
        // memberCode and serviceGroupCode go in later ones, so both sets are sent. duration is
        // followed by a fixed 1, and playProgress is the last value.
        return RemoteDataSource.getInstance().Apiservice()
                .addPlayHistoryInfoByMember(AppConstant.memberCode, "","", AppConstant.comboCode,
                        AppConstant.serviceGroupCode, "", AppConstant.macAddress, itemCode, itemName, itemImage,
                        channelCode, eventRecommend, playRecommend, duration, 1,
                        productCode, memberCode, serviceGroupCode, "", playProgress)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fails the stream with AppConstant.DEAL_DATA_ERROR when the list is missing or empty;
     * otherwise returns the list as given.
     */
    private List<DetailRecommendData.ListInfoBean> dealRecomData(DetailRecommendData detailRecommendData) {
        List<DetailRecommendData.ListInfoBean> listInfoBeans = detailRecommendData.getListInfo();
        if (null == listInfoBeans || listInfoBeans.size() <= 0) {
            throw new ServerException(AppConstant.DEAL_DATA_ERROR, "播放数据异常");
        }
        return listInfoBeans;
    }

    private DetailData dealDetailData(DetailData detailData) {
        List<DetailData.ProgramListBean> programListBeans = detailData.getProgramList();
        if(null == programListBeans || programListBeans.size() <= 0){
            throw new ServerException(AppConstant.DEAL_DATA_ERROR,"播放数据异常");
        }
        return detailData;
    }

    /**
     * Only index 0 is kept, so whichever record the server lists first is the one
     * requestPlayHistory delivers; a null or empty list gives null.
     */
    private PlayRecordData.PlayHitstorysBean dealHistoryData(PlayRecordData playRecordData) {
        List<PlayRecordData.PlayHitstorysBean> playHitstorysBeans = playRecordData.getPlayHitstorys();
        if(playHitstorysBeans != null && playHitstorysBeans.size() > 0){
            return playHitstorysBeans.get(0);
        }
        return null;
    }

}
