/*
 * Defines the interfaces for the home screen. The Model loads navigation items, a member picture
 * String, VIP data and a sized list of exit recommendations. Each of the four Presenter triggers
 * has a View setter that takes the Model's result type, and onError takes ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface MainContract {

    interface Model extends IModel {
        Observable<List<HomeNavigationData.NavigationItemBean>> requestNavData();

        Observable<String>  requestPlatformMemberPicture();

        Observable<MyVipData>  requestMyVip();

        /**
         * The parameter has the same name as the one in Presenter.getExitRecommend.
         */
        Observable<List<ExitRecommendData>> requestExitRecommendInfo(int requestReportExitInfoElementsQuantity);

    }

    interface Presenter extends IPresenter {
        void getNavData();

        void goMyVip();

        void getPlatformMemberPicture();

        void getExitRecommend(int requestReportExitInfoElementsQuantity);
    }

    interface View extends IView {
        void setNavData(List<HomeNavigationData.NavigationItemBean> navData);

        void setPlatformMemberPicture(String memberPicture);

        void setMyVip(MyVipData data);

        void setExitRecommendData(List<ExitRecommendData> exitRecommendData);

        void onError(ApiException e);
    }
}
