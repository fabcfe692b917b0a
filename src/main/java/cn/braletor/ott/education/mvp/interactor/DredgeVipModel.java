/*
 * Fetches data for VIP purchase as RxJava Observables: user orders, asset prices, a VIP course
 * list, a rights URL and a recommendation grid. Each request builds its call from AppConstant
 * globals and caller arguments, unwraps the response, and routes errors to HttpResultFunc. The
 * call runs on the IO scheduler and results are delivered on the Android main thread.
 * Recommendation data is reshaped in two steps. dealRemdData picks rows from the first
 * recommendation block. dealRowRecm trims or pads each row to a fixed item count and puts a title
 * item in front.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.func.BmsServerResultFunc;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.mvp.contract.DredgeVipContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DredgeVipModel extends BaseModel implements DredgeVipContract.Model {

    @Override
    public Observable<UserOrdersData> requestUserAllOrder(int productType, int orderType, int orderState) {
        // productType, orderType and orderState are passed as given after four global codes, and a
        // fixed 2 closes the argument list.
        return RemoteDataSource.getInstance().Apiservice().getUserAllOrder(AppConstant.memberCode,
                AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode,
                productType, orderType, orderState, 2)
                .map(new ServerResultFunc<UserOrdersData>())
                .onErrorResumeNext(new HttpResultFunc<UserOrdersData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>> requestRecommendData(String
                                                                                                                 channelCode) {
        return RemoteDataSource.getInstance().Apiservice()
                .getHomeRecommendInfo(AppConstant.comboCode, channelCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<HomeRecommendData>())
                .map(homeRecommendData -> this.dealRemdData(homeRecommendData.getRemdList()))
                .onErrorResumeNext(new HttpResultFunc<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Only the first RemdListBean is used; a null or empty input yields an empty list rather than
     * an error.
     */
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> dealRemdData(List<HomeRecommendData
            .RemdListBean> remdListBeanList) {
        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> datas = new ArrayList<>();
        if(null != remdListBeanList && remdListBeanList.size() > 0){
            HomeRecommendData.RemdListBean remdListBean = remdListBeanList.get(0);
            List<HomeRecommendData.RemdListBean.RemmendListBean> remindListInfos = remdListBean.getRemmendList();
            if(null != remindListInfos && remindListInfos.size() > 0){
                // remdoffset counts only rows that pass the size filter and have items. Kept rows
                // are numbered 0, 1, 2 and so on even when skipped rows sit between them.
                int remdoffset = -1;
                for(int i = 0 ; i < remindListInfos.size();i++){
                    // Only 257x376 rows are kept, so on this path dealRowRecm always sees that
                    // size and shows five items per row.
                    if( remindListInfos.get(i).getWidth() == 257 && remindListInfos.get(i).getHeight() == 376){
                        HomeRecommendData.RemdListBean.RemmendListBean remindListInfo = remindListInfos.get(i);
                        if(remindListInfo.getContentList().size() > 0){
                            remdoffset ++;
                            datas.addAll(dealRowRecm(remindListInfo,remdoffset));
                        }
                    }
                }
            }
        }
        return datas;
    }

    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> dealRowRecm(HomeRecommendData
                                                                                                    .RemdListBean.RemmendListBean remindListInfo, int recomOffset) {
        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentListData = new ArrayList<>();
        List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList = remindListInfo
                .getContentList();
        int height = remindListInfo.getHeight();
        int width = remindListInfo.getWidth();
        // number of items shown in one row for this card size
        int visibleCount = 0;
        // Sizes not listed here leave visibleCount at 0, including width 257 with a height other
        // than 376 or 375. Such a row is cut to zero items and contributes only its title item.
        switch (width) {
            case 257:
                switch (height) {
                    case 376:
                        visibleCount = 5;//一竖
                        break;
                    case 375:
                        visibleCount = 6;
                        break;
                }
                break;
            case 405:
                visibleCount = 4;//中横
                break;
            case 553:
                visibleCount = 3;//大横
                break;
            case 850:
                visibleCount = 2;//特大横
                break;
            case 1740:
                visibleCount = 1;//超大横
                break;
            case 200:
                visibleCount = 6;//普通竖
                break;
        }
        if (null != contentList && contentList.size() > 0) {
            // With visibleCount 5, a row of 7 items is cut to its first 5 by subList. A row of 3
            // gets 2 placeholder items flagged with setNewCreate(true), so it still fills five
            // slots.
            if (contentList.size() > visibleCount) {
                contentList = contentList.subList(0, visibleCount);
            } else if (contentList.size() < visibleCount) {
                int padCount = visibleCount - contentList.size();
                for (int i = 0; i < padCount; i++) {
                    HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean ccb = new HomeRecommendData
                            .RemdListBean.RemmendListBean.ContentListBean();
                    ccb.setNewCreate(true);
                    // Placeholders are appended to the list returned by getContentList, not to a
                    // list created in this method.
                    contentList.add(ccb);
                }
            }
            String mark = remindListInfo.getName();
            // A non-empty row name adds a 1920x96 title item ahead of the row's items. Unlike the
            // items that follow, it is given no row index.
            if(null != mark && !"".equals(mark)){
                HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean vtBean = new HomeRecommendData
                        .RemdListBean.RemmendListBean.ContentListBean();
                vtBean.setWidth(1920);
                vtBean.setHeight(96);
                vtBean.setName(mark);
                contentListData.add(vtBean);
            }
            for(int i = 0; i< contentList.size();i++){
                HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean vtBean = contentList.get(i);
                // Each item takes the row's width and height and the row index, replacing whatever
                // size it carried.
                vtBean.setWidth(width);
                vtBean.setHeight(height);
                vtBean.setRow(recomOffset);
                contentListData.add(vtBean);
            }
        }
        return contentListData;
    }

    @Override
    public Observable<OrderPricesData> requestOrderPriceList() {
        // All asset prices for the global service group and combo code, unwrapped with
        // BmsServerResultFunc like the rights URL below.
        return RemoteDataSource.getInstance().Apiservice().getAllAssetPrices(AppConstant.serviceGroupCode,
                AppConstant.comboCode)
                .map(new BmsServerResultFunc<OrderPricesData>())
                .onErrorResumeNext(new HttpResultFunc<OrderPricesData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<VipClassRecommenData> requestVIPCurriculumList() {
        // The result is passed on as unwrapped, with no further checks.
        return RemoteDataSource.getInstance().Apiservice().getVIPSeriesInfo(AppConstant.serviceGroupCode, 6)
                .map(new ServerResultFunc<VipClassRecommenData>())
                .onErrorResumeNext(new HttpResultFunc<VipClassRecommenData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> requestVipRightUrl() {
        return RemoteDataSource.getInstance().Apiservice().getVipRightsUrl()
                .map(new BmsServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
