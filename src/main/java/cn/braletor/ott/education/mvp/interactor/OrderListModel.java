/*
 * Handles a member's order list: fetching a page of orders filtered by status, and cancelling an
 * order by id. Both requests use the member code from AppConstant, map responses through
 * ServerResultFunc and route failures to HttpResultFunc. They run on the IO scheduler and deliver
 * on the Android main thread.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.OrderListData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.OrderListContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderListModel extends BaseModel implements OrderListContract.Model {
    @Override
    public Observable<String> requestCancleOrder(String orderId) {
        return RemoteDataSource.getInstance().Apiservice()
                .getCancleOrder(AppConstant.memberCode, orderId)
                .map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderListData> requestOrderList(int page, int limit, int status) {
        return RemoteDataSource.getInstance().Apiservice()
                .getOrderList(AppConstant.memberCode
                        , AppConstant.agentCode
                        , AppConstant.comboCode
                        , AppConstant.serviceGroupCode
                        , page
                        , status
                        , limit
                        , 1)
                .map(new ServerResultFunc<OrderListData>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
