/*
 * Defines the MVP contract for a recommendation fragment that loads recommended content items for
 * a channel and a price list for a user, token and channel; the Model returns each as an RxJava
 * Observable and the View takes the list, the price data or an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public interface RecomFrgContract {

    interface View extends IView{


        void setRecommendData(List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> mDatas);

        void onError(ApiException error);

        void setOrderPricesData(OrderPricesData data);

    }

    interface Model extends IModel{

        /**
         * Yields the innermost ContentListBean items of HomeRecommendData rather than the whole
         * response.
         */
        Observable<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> > requestRecommendData(String channel);

        Observable<OrderPricesData> requestOrderPriceList(String userId, String token, String channel);
    }

    interface Presenter extends IPresenter{
        public void getRecommendData(String channel);

        public void getOrderPriceList(String userId, String token, String channel);
    }


}
