/*
 * Defines the interfaces for the VIP purchase screen. The Model exposes Observables for
 * recommendations by user, the user's orders, the VIP curriculum, a rights URL and an order price
 * list, and the Presenter has one void trigger for each. The View has no setter for
 * recommendations, curriculum, URL or prices; it has only setDredgeZipData, which takes a list of
 * DredgeVipBaseData, setUserAllOrder and onError.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.DredgeVipBaseData;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface DredgeVipContract {

    interface Model extends IModel {
        Observable<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>> requestRecommendData(String userId);

        /**
         * The three ints are positional and appear in this same order in
         * Presenter.getUserAllOrder.
         */
        Observable<UserOrdersData>  requestUserAllOrder(int pageSize, int pageContainElementNumber, int orderIndex);

        Observable<VipClassRecommenData> requestVIPCurriculumList();

        Observable<String> requestVipRightUrl();

        Observable<OrderPricesData> requestOrderPriceList();


    }

    interface Presenter extends IPresenter {
        void goRecommendData(String userId);

        void getUserAllOrder(int pageSize, int pageContainElementNumber, int orderIndex);

        void goVIPCurriculumList();

        void getVipRightUrl();

        void getOrderPriceList();

    }

    interface View extends IView {
        void setDredgeZipData(List<DredgeVipBaseData> listRequestDredgeVip);

        void setUserAllOrder(UserOrdersData userOrdersData);

        void onError(ApiException e);
    }
}
