/*
 * Collects four independent server responses for the VIP purchase screen (a recommendation list,
 * package prices, VIP course picks and a rights-page URL) and merges them into one ordered list of
 * DredgeVipBaseData rows for the view. Each request's callback, on success or failure, sets its
 * own flag, refills its buffer and calls setDate. setDate does nothing until all four flags are
 * set; then it builds the rows, resets every flag and buffer and hands the list to the view once.
 * The four requests can therefore finish in any order, and a new round needs all four to be issued
 * again.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DredgeVipBaseData;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.entity.VipClassRecommenData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.mvp.contract.DredgeVipContract;

import java.util.ArrayList;
import java.util.List;

public class DredgeVipPresenter extends BasePresenter<DredgeVipContract.View, DredgeVipContract.Model> implements DredgeVipContract.Presenter {

    /**
     * Arrival flags, one per request. Each is set true on success and on failure alike, and
     * setDate resets all four after it emits.
     */
    private boolean isVipList = false;
    private boolean isRecommend = false;
    private boolean isVipUrl = false;
    private boolean isVipRecommend = false;
    /**
     * Buffers filled by the callbacks and read by setDate. Each is cleared before refilling, so a
     * repeated request replaces rather than appends. All are cleared again after assembly.
     */
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> recommendList = new ArrayList<>();
    private List<OrderPricesData.PackagePriceListBean> mPackagePriceList = new ArrayList<>();
    private List<VipClassRecommenData.VipRecommenData> mVipRecommenData = new ArrayList<>();
    /**
     * Rights-page base URL. It stays empty when its request fails, and the four row-6 entries then
     * get codes of just "?index=0" to "?index=3".
     */
    private String vipUrl = "";

    public DredgeVipPresenter(DredgeVipContract.View mRootView, DredgeVipContract.Model mModel) {
        super(mRootView, mModel);
    }

    /**
     * Passes the orders straight to the view. It sets none of the four flags, so its calls to
     * setDate emit only if all four flags are already true at that moment.
     */
    @Override
    public void getUserAllOrder(int pageNo, int pageSize, int orderType) {
        mModel.requestUserAllOrder(pageNo, pageSize, orderType).as(bindLifecycle()).subscribe(new Observer<UserOrdersData>() {
            @Override
            public void onSuccess(UserOrdersData allOrder) {
                mRootView.setUserAllOrder(allOrder);
                setDate();
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.SETTING_REQUEST_ALL_ORDER);
                mRootView.onError(e);
                setDate();
            }
        });
    }


    @Override
    public void goRecommendData(String recommendId) {
        mModel.requestRecommendData(recommendId).as(bindLifecycle()).subscribe(new Observer<List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean>>() {
            @Override
            public void onSuccess(List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> listBeans) {
                isRecommend = true;
                recommendList.clear();
                recommendList.addAll(listBeans);
                setDate();
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.MAIN_REQUEST_RECOMMEND);
                mRootView.onError(e);
                // A failure still marks arrival and leaves an emptied buffer, so one failed
                // request does not hold back assembly of the other sections.
                isRecommend = true;
                recommendList.clear();
                setDate();
            }
        });
    }

    @Override
    public void getOrderPriceList() {
        mModel.requestOrderPriceList().as(bindLifecycle()).subscribe(new Observer<OrderPricesData>() {
            @Override
            public void onSuccess(OrderPricesData orderPricesData) {
                isVipList = true;
                mPackagePriceList.clear();
                mPackagePriceList.addAll(orderPricesData.getPackagePriceList());
                setDate();
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.ORDER_REQUEST_ALL_PRICE);
                mRootView.onError(e);
                isVipList = true;
                mPackagePriceList.clear();
                setDate();
            }
        });
    }

    @Override
    public void goVIPCurriculumList() {
        mModel.requestVIPCurriculumList().as(bindLifecycle()).subscribe(new Observer<VipClassRecommenData>() {
            @Override
            public void onSuccess(VipClassRecommenData vipClassRecommenData) {
                isVipRecommend = true;
                mVipRecommenData.clear();
                mVipRecommenData.addAll(vipClassRecommenData.getListInfo());
                setDate();
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.REQUEST_VIP_RECOMMEND);
                mRootView.onError(e);
                isVipRecommend = true;
                mVipRecommenData.clear();
                setDate();
            }
        });
    }

    @Override
    public void getVipRightUrl() {
        mModel.requestVipRightUrl().as(bindLifecycle()).subscribe(new Observer<String>() {
            @Override
            public void onSuccess(String url) {
                isVipUrl = true;
                vipUrl = "";
                vipUrl = url;
                setDate();
            }

            @Override
            public void onFail(ApiException e) {
                // Unlike the other three requests, a failure here is not reported to the view. It
                // only marks arrival with an empty URL.
                isVipUrl = true;
                vipUrl = "";
                setDate();
            }
        });
    }

    /**
     * Builds the rows in a fixed order: 0 header, 1 prices, 2 card-key entry, 3 and 4
     * recommendations, 5 and 6 rights, 7 and 8 VIP courses. Rows 0, 2 and 5 and the four row-6
     * entries are always added. The other rows are added only when their buffer is non-empty, and
     * showType tells each row's layout apart.
     */
    public void setDate() {
        if (isRecommend && isVipList && isVipRecommend && isVipUrl) {
            ArrayList<DredgeVipBaseData> dredgeVipBaseList = new ArrayList<>();
            DredgeVipBaseData data = new DredgeVipBaseData();
            data.setRow(0);
            data.setShowType("0");
            dredgeVipBaseList.add(data);
            if (mPackagePriceList != null && mPackagePriceList.size() > 0) {
                // Copies the prices into a new list because the field is cleared at the end of
                // this method. Handing the field itself to data1 would leave that row holding an
                // emptied list.
                List<OrderPricesData.PackagePriceListBean> mPackagePriceList = new ArrayList<>();
                mPackagePriceList.addAll(this.mPackagePriceList);
                DredgeVipBaseData data1 = new DredgeVipBaseData();
                data1.setRow(1);
                data1.setShowType("1");
                data1.setmPackagePriceList(mPackagePriceList);
                dredgeVipBaseList.add(data1);
            }
            DredgeVipBaseData data2 = new DredgeVipBaseData();
            data2.setRow(2);
            data2.setShowType("2");
            data2.setAction("OPEN_CARD_KEY");
            dredgeVipBaseList.add(data2);

            if (recommendList != null && recommendList.size() > 0) {
                // A first recommendation with a non-empty name becomes the section title and is
                // removed, so it is not also shown as a poster. Without a name, every item becomes
                // a poster and no title row is added. Example: items A (named), B and C give one
                // row 3 titled A, then row-4 entries for B and C with coursePoint 0 and 1.
                if (recommendList != null && recommendList.size() > 0 && !TextUtils.isEmpty(recommendList.get(0).getName())) {
                    DredgeVipBaseData data3 = new DredgeVipBaseData();
                    data3.setRow(3);
                    data3.setName(recommendList.get(0).getName());
                    data3.setShowType("-1");
                    dredgeVipBaseList.add(data3);
                    recommendList.remove(0);
                }
                for (int i = 0; i < recommendList.size(); i++) {
                    DredgeVipBaseData data4 = new DredgeVipBaseData();
                    data4.setRow(4);
                    data4.setShowType("3");
                    data4.setPosterUrl(recommendList.get(i).getPosterUrl());
                    data4.setAction(recommendList.get(i).getAction());
                    // For these three actions the item's openUrl becomes the row's code, and every
                    // other action uses the item's asset code. The row's assetCode is then taken
                    // from the item's code.
                    if (TextUtils.equals(recommendList.get(i).getAction(), "OPEN_H5") || TextUtils.equals(recommendList.get(i).getAction(), "OPEN_LIVE_PLAYER") || TextUtils.equals(recommendList.get(i).getAction(), "OPEN_TV_PLAYER")) {
                        data4.setCode(recommendList.get(i).getOpenUrl());
                    } else {
                        data4.setCode(recommendList.get(i).getAssetCode());
                    }
                    data4.setAssetCode(recommendList.get(i).getCode());
                    data4.setCoursePoint(i);
                    dredgeVipBaseList.add(data4);
                }
            }
            DredgeVipBaseData data5 = new DredgeVipBaseData();
            data5.setRow(5);
            data5.setName("会员权益");
            data5.setShowType("-1");
            dredgeVipBaseList.add(data5);
            // Always four rights tiles whatever the server sent. Tile i gets showImageType i and
            // code vipUrl plus "?index=i"; for example, base U gives U?index=2 for the third tile.
            for (int i = 0; i < 4; i++) {
                DredgeVipBaseData data6 = new DredgeVipBaseData();
                data6.setRow(6);
                data6.setCode(vipUrl + "?index=" + i);
                data6.setAction("OPEN_H5");
                data6.setShowType("4");
                data6.setShowImageType("" + i);
                dredgeVipBaseList.add(data6);
            }
            if (mVipRecommenData != null && mVipRecommenData.size() > 0) {
                DredgeVipBaseData data7 = new DredgeVipBaseData();
                data7.setRow(7);
                data7.setName("VIP精选课程");
                data7.setShowType("-1");
                dredgeVipBaseList.add(data7);
                for (int i = 0; i < mVipRecommenData.size(); i++) {
                    DredgeVipBaseData data8 = new DredgeVipBaseData();
                    data8.setRow(8);
                    data8.setName(mVipRecommenData.get(i).getName());
                    data8.setPosterUrl(mVipRecommenData.get(i).getPictureurl1());
                    data8.setCode(mVipRecommenData.get(i).getCode());
                    data8.setShowType("5");
                    data8.setAction("OPEN_DETAIL");
                    data8.setCoursePoint(i);
                    // code and seriesCode both carry the course's code.
                    data8.setSeriesCode(mVipRecommenData.get(i).getCode());
                    dredgeVipBaseList.add(data8);
                }
            }
            // Resetting flags and buffers before notifying the view means the next round starts
            // empty and needs all four responses again. The rows already built keep only values
            // read from the buffers, plus the copied price list, so the clearing does not change
            // them.
            isVipRecommend = false;
            isVipUrl = false;
            isVipList = false;
            isRecommend = false;
            mVipRecommenData.clear();
            mPackagePriceList.clear();
            recommendList.clear();
            vipUrl = "";
            mRootView.setDredgeZipData(dredgeVipBaseList);
        }
    }
}
