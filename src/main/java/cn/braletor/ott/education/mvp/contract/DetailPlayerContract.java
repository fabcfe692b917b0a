/*
 * Defines the interfaces for the video detail and player screen as a Model, a Presenter and a
 * View. Each Model method returns an RxJava Observable for one remote request, such as detail
 * data, recommendations, order prices, propaganda, play-history upload, collect toggle, collect
 * state or a play-history entry. Every Presenter method returns void, so results can reach a
 * caller only through the View methods, which include onError taking an ApiException. Several
 * names appear on both Presenter and View with identical signatures, such as nextSetPlay,
 * lastEpisodePlay and CIBNReportPlayPerMin.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DetailCollectStateInfo;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface DetailPlayerContract {
    interface Model extends IModel {
        Observable<DetailData> requestDetailData(String videoId);

        Observable<List<DetailRecommendData.ListInfoBean>> requestRecommendData(String videoId);

        Observable<OrderPricesData> requestOrderPriceList(String id, String type, String productSkuId);

        Observable<DetailPropagandaData> requestDetailPropaganda(String videoId);

        /**
         * Presenter.uploadHistory takes these same eleven arguments in the same order;
         * presentPosition and playLength are Strings here, while videoTotalLength is an int and
         * playRate a float.
         */
        Observable<String> requestPlayHistoryInfoByMember(String videoId, String title, String cover, String categoryId,
                                                          String sectionId, String playLength, String presentPosition, String userId,
                                                          String deviceId, int videoTotalLength, float playRate);

        /**
         * Presenter.getCollectionOrCancle repeats these eleven parameters in this order, so
         * changing one signature means changing the other. The Observable yields only an untyped
         * String, while View.setCollectionOrCancle takes a boolean.
         */
        Observable<String> requestCollectOrCancle(String videoId, String title, String cover, String categoryId,
                                                  String sectionId, int seriesUid, int isSeries, String collectType,
                                                  String userId, String deviceId, String increaseCollectNum);

        /**
         * Emits a typed DetailCollectStateInfo, but View.setIsCollection accepts only a boolean,
         * so this object is reduced to one flag before it reaches the View.
         */
        Observable<DetailCollectStateInfo> requestIsCollection(String videoId);

        /**
         * Takes pageNum and pageSize but emits a single PlayHitstorysBean rather than a list;
         * View.setPlayHistory takes that same single type.
         */
        Observable<PlayRecordData.PlayHitstorysBean> requestPlayHistory(int categoryId, String collectId, int pageNum, int pageSize);
    }

    interface Presenter extends IPresenter {
        void getDetailData(String videoId);

        void getRecommendData(String videoId);

        /**
         * The three Strings match Model.requestOrderPriceList(id, type, productSkuId) by position
         * only, since the names differ.
         */
        void getOrderPriceList(String orderId, String zuheOrderType, String groupId);

        void delayCloseGuideOrder();

        void preparedPlayer(int lastSecond);

        /**
         * The parameter is named categoryId, while the matching Model.requestDetailPropaganda
         * names its only argument videoId; View.setPropagandaData takes the resulting
         * DetailPropagandaData.
         */
        void getDetailPropaganda(String categoryId);

        void timerUI(int lastLeftTime);

        void uploadHistory(String videoId, String title, String cover, String categoryId,
                           String sectionId, String playLength, String presentPosition, String userId,
                           String deviceId, int videoTotalLength, float playRate);

        void getCollectionOrCancle(String videoId, String title, String cover, String categoryId,
                                   String sectionId, int seriesUid, int isSeries, String collectType,
                                   String userId, String deviceId, String increaseCollectNum);

        void getIsCollection(String videoId);

        void CIBNReportPlayPerMin();

        void getPlayHistory(int categoryId, String collectId, int pageNum, int pageSize);

        /**
         * Unlike getPlayHistory, this takes an entry that has already been fetched, together with
         * the DetailData and a source String. View.setPlayHistoryData accepts the same
         * PlayHitstorysBean type.
         */
        void getPlayHistoryData(PlayRecordData.PlayHitstorysBean playHitstorys, DetailData detailData,String source);

        void registeRxBus();

        void nextSetPlay(boolean isUserSelectPosition);

        void lastEpisodePlay();

        /**
         * The boolean here has the same meaning as the one in View.changeSelectionLayout, whose
         * parameter is also named isVisible.
         */
        void timerSelectionLayout(boolean isVisible);
    }

    interface View extends IView {
        void closeGuideOrder();

        void updateOrderState();

        void hideShade();

        void setDetailData(DetailData detailData);

        void setRecommendData(List<DetailRecommendData.ListInfoBean> listInfo);

        void setOrderPricesData(OrderPricesData orderPricesData);

        void setPropagandaData(DetailPropagandaData detailPropagandaData);

        void initUI();

        void setFinish();

        void setCollectionOrCancle(boolean isCollection);

        void setIsCollection(boolean isCollection);

        void letPageScrollToTop();

        void CIBNReportPlayPerMin();

        void setPlayHistory(PlayRecordData.PlayHitstorysBean history);

        void setPlayHistoryData(PlayRecordData.PlayHitstorysBean playHitstorys);

        void lastEpisodePlay();

        void nextSetPlay(boolean isUserSelectPosition);

        void changeSelectionLayout(boolean isVisible);

        void onError(ApiException e);

        void showMaskLayout(boolean isVisible);
    }
}
