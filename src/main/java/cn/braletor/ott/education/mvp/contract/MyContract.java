/*
 * Defines the interfaces for the personal page. The Model returns VIP data, courses, collections,
 * VIP curriculum, play history and an exit-login result as separate Observables. Apart from
 * setMyVip, the View has no setter for these separate types; it has only setAllData, which takes a
 * List of MyAllData. The boolean flags on goMyCourse, goAllCollection and goAllPlayHistory are
 * named for whether each section needs showing or already exists.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.MyAllData;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface MyContract {
    interface Model extends IModel {
        Observable<MyVipData> requestMyVip();

        Observable<List<MyCourseData>> requestMyCourse();

        Observable<List<MyCollectionNewData.FavoriteListBean>> requestAllCollection();

        Observable<VipClassRecommenData> requestVIPCurriculumList();

        Observable<List<PlayRecordData.PlayHitstorysBean>> requestAllPlayHistory();

        /**
         * Requires userId, appId and deviceId, while Presenter.goExitLogin takes no arguments, so
         * these values are supplied on the presenter side.
         */
        Observable<String> requestExitLogin(String userId, String appId, String deviceId);

    }

    interface Presenter extends IPresenter {
        void goMyVip();

        void goMyCourse(boolean myCourseInfoNeedShow);

        void goAllCollection(boolean myCollectionFragmentExist);

        void goVIPCurriculumList();

        void goAllPlayHistory(boolean myPlayHistoryFragmentExist);

        void goExitLogin();
    }

    interface View extends IView {
        void setMyVip(MyVipData data);

        void setAllData(List<MyAllData> allDataList);

        void setExitState();

        void onError(ApiException e);
    }
}
