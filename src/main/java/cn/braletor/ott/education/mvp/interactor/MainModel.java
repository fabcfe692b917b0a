/*
 * Supplies the home screen with navigation tabs, exit recommendations, the member picture and VIP
 * info. The navigation and recommendation calls are unwrapped by ServerResultFunc. The member
 * picture and VIP calls use BmsServerResultFunc instead. Every chain sends errors to
 * HttpResultFunc, runs on the io thread and delivers on the main thread. The navigation data is
 * also changed locally by dealNavData before it is delivered.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ServerException;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.MainContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainModel extends BaseModel implements MainContract.Model {
    @Override
    public Observable<List<HomeNavigationData.NavigationItemBean>> requestNavData() {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getHomeNavigationInfo(AppConstant.comboCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<HomeNavigationData>())
                .map(data -> dealNavData(data))
                .onErrorResumeNext(new HttpResultFunc<List<HomeNavigationData.NavigationItemBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ExitRecommendData>> requestExitRecommendInfo(int recommendType) {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getOtherRecommend(recommendType,AppConstant.comboCode,AppConstant.extraInformation)
                .map(new ServerResultFunc<List<ExitRecommendData>>())
                .onErrorResumeNext(new HttpResultFunc<List<ExitRecommendData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestPlatformMemberPicture() {
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getMemberPicture(AppConstant.hqhy_token, AppConstant.memberCode, AppConstant.agentCode,
                        AppConstant.comboCode, AppConstant.serviceGroupCode,AppConstant.macAddress,AppConstant.hqhy_way)
                .map(new BmsServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 在导航栏首位插入“我的”
     */
    private List<HomeNavigationData.NavigationItemBean> dealNavData(HomeNavigationData data){
        List<HomeNavigationData.NavigationItemBean> navigationItem = data.getNavigationItem();
        // A null or empty navigation list throws instead of returning an empty tab bar.
        if(navigationItem!=null && navigationItem.size()>0){
            HomeNavigationData.NavigationItemBean itemBean = new HomeNavigationData.NavigationItemBean();
            itemBean.setName("我的");
            itemBean.setShowType("TEXT");
            itemBean.setAction("OPEN_PROGRAM_LIST");
            // Inserted at index 0 of the server's own list, so 4 tabs from the server come back as
            // 5, with the local "我的" tab first and every server tab shifted by one.
            navigationItem.add(0,itemBean);
            return navigationItem;
        }else{
            throw new ServerException(AppConstant.DEAL_DATA_ERROR,"导航栏数据异常");
        }
    }

    @Override
    public Observable<MyVipData> requestMyVip() {
        // Built the same way as MemberCenterModel.requestQueryMemberVip.
        return RemoteDataSource.getInstance()
                .Apiservice()
                .getQueryMemberVip()
                .map(new BmsServerResultFunc<MyVipData>())
                .onErrorResumeNext(new HttpResultFunc<MyVipData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
