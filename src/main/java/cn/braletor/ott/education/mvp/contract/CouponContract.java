/*
 * MVP interfaces for the coupon list. The Presenter asks for one page of coupons by
 * couponResultId, and the Model returns that page as a CouponBean. The View shows the CouponBean
 * or an ApiException.
 */
package cn.braletor.ott.education.mvp.contract;

import cn.braletor.ott.education.base.IModel;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.base.IView;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;

public interface CouponContract {
    interface Presenter extends IPresenter {

        void getCoupon(String couponResultId, int pageNo, int pageSize);
    }

    interface View extends IView {
        void setCoupon(CouponBean data);

        void onError(ApiException e);
    }

    interface Model extends IModel {
        Observable<CouponBean> requestCoupon(String couponResultId, int pageNo, int pageSize);
    }

}
