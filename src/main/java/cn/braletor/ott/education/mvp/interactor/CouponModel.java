/*
 * Requests one page of coupons of the given type and returns the unwrapped CouponBean on the main
 * thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.mvp.contract.CouponContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CouponModel extends BaseModel implements CouponContract.Model{
    @Override
    public Observable<CouponBean> requestCoupon(String couponType, int page, int perPage) {
        // The page and perPage values go to the server unchanged. BmsServerResultFunc unwraps the
        // reply and HttpResultFunc converts errors, with io and main-thread scheduling.
        return RemoteDataSource.getInstance().Apiservice()
                .getCoupon(couponType, page, perPage)
                .map(new BmsServerResultFunc<CouponBean>())
                .onErrorResumeNext(new HttpResultFunc<CouponBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
