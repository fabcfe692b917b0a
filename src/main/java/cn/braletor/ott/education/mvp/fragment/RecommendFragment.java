/*
 * Shows one navigation tab's grid of recommended items and routes clicks on them. initData reads
 * the "code" argument that newInstance stores and asks the presenter for that tab's content;
 * setRecommendData then builds the grid and keeps a copy of the items for lookup by position.
 * globalClick builds a fresh mBundle for each click and then opens a screen directly, sends a
 * logged-out user to login, or asks for order prices. setOrderPricesData reuses that same mBundle
 * to open a purchase screen. The loading indicator and the isRequestPrice flag live on the host
 * MainActivity, and all of these methods cast getActivity() to it.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.MainRecmAdapter;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.mvp.contract.RecomFrgContract;
import cn.braletor.ott.education.mvp.interactor.RecomFrgModel;
import cn.braletor.ott.education.mvp.presenter.RecomFrgPresenter;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.MainRecomRecyclerView;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment<RecomFrgContract.Presenter> implements RecomFrgContract.View, GlobalItemListener {

    /**
     * Used as the page name in both MobclickAgent.onPageStart and onPageEnd, so the two calls
     * match.
     */
    private String TAG = "RecommendFragment";
    private String navCode;     // 当前导航code
    /**
     * Created again on every globalClick and read back in setOrderPricesData once the price
     * request returns, so it always holds the extras of the last clicked item.
     */
    private Bundle mBundle;     // 要传递的数据
    private MainRecomRecyclerView recyclerRecommend;    // 推荐列表
    /**
     * Holds a copy of the list last passed to setRecommendData; globalClick turns the adapter's
     * position string into an index into it.
     */
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initPresenter() {
        presenter = new RecomFrgPresenter(this, new RecomFrgModel());
    }

    @Override
    protected void initView(View view) {
        recyclerRecommend = view.findViewById(R.id.recycler_recommend);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // 获取导航code
        Bundle bundle = getArguments();
        // Without arguments navCode stays null, and the TextUtils check below then skips the
        // request, so the grid stays empty.
        if (null != bundle) {
            navCode = bundle.getString("code");
        }
        // 请求页面数据
        if (!TextUtils.isEmpty(navCode)) {
            presenter.getRecommendData(navCode);
        }
    }

    @Override
    public void setRecommendData(List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> data) {
        // The list is cleared and refilled in place, so positions reported by the adapter match
        // this copy of the data it was given.
        contentList.clear();
        contentList.addAll(data);
        // The grid has 60 spans per row, runs vertically and is not reversed; no SpanSizeLookup is
        // set in this method.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 60, RecyclerView.VERTICAL, false);

        MainRecmAdapter adapter = new MainRecmAdapter(getActivity(), data);
        adapter.setListener(this);

        recyclerRecommend.setItemAnimator(null);
        recyclerRecommend.setLayoutManager(layoutManager);
        recyclerRecommend.setAdapter(adapter);

        ((MainActivity)getActivity()).hideLoading();
    }

    /**
     * 视频相关订购参数
     * @param data 参数集合
     */
    @Override
    public void setOrderPricesData(OrderPricesData data) {
        ((MainActivity) getActivity()).isRequestPrice = false;
        ((MainActivity) getActivity()).hideLoading();
        // An isOrder of 0 leads to a purchase screen; any other value only shows the "already
        // ordered" toast.
        if (data.getIsOrder() == 0) {
            // This bundle must already exist; globalClick creates it before it starts the price
            // request that leads here.
            mBundle.putString("lastPage", "NAV");
            List<OrderPricesData.PackagePriceListBean> packageList = data.getPackagePriceList();
            // With more than one package, the whole list goes to OPEN_ORDER_VIP; with exactly one,
            // that package goes to OPEN_ORDER_PRICE; with a null or empty list, nothing opens. For
            // example, three packages open OPEN_ORDER_VIP and one opens OPEN_ORDER_PRICE.
            if (null != packageList && packageList.size() > 1) {
                mBundle.putSerializable("orderPackageData", (Serializable) packageList);
                doAction("OPEN_ORDER_VIP", mBundle);
            } else if (null != packageList && !packageList.isEmpty()) {
                mBundle.putSerializable("orderPriceData", packageList.get(0));
                doAction("OPEN_ORDER_PRICE", mBundle);
            }
        } else {
            Toast.makeText(getActivity(), "已订购", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void globalClick(String action, String params, String position) {
        // A position that is not a number throws NumberFormatException, and one outside
        // contentList throws IndexOutOfBoundsException.
        HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean data = contentList.get(Integer.valueOf(position));

        // A new bundle for each click keeps extras from the item clicked before out of this
        // navigation.
        mBundle = new Bundle();
        mBundle.putString("code", params);
        mBundle.putString("lastPage", "NAV");
        mBundle.putString("name", data.getShowName());
        // When the token is empty, the user goes to login with formWay "recommend". Otherwise the
        // price request is flagged on MainActivity, loading is shown, and the answer comes back
        // through setOrderPricesData or onError.
        if ("OPEN_ORDER".equals(action)) {
            mBundle.putString("productCode", data.getAssetCode());
            mBundle.putString("seriesCode", data.getAssetCode());
            mBundle.putString("title", data.getShowName());
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                mBundle.putString("formWay", "recommend");
                doAction("OPEN_LOGIN", mBundle);
            } else {
                ((MainActivity) getActivity()).isRequestPrice = true;
                ((MainActivity) getActivity()).showLoading();
                presenter.getOrderPriceList(params, AppConstant.userCode, AppConstant.memberCode);
            }
        } else if ("OPEN_ORDER_ALL".equals(action)) {
            // orderWay is set before the login check, so it stays "HED" even when the user is sent
            // to login first.
            AppConstant.orderWay = "HED";
            if(TextUtils.isEmpty(AppConstant.hqhy_token)){
                mBundle.putString("formWay","recommend");
                doAction("OPEN_LOGIN",mBundle);
            }else {
                doAction("OPEN_DREDGE_VIP", mBundle);
            }
        } else if ("OPEN_FREE_ZONE".equals(action)) {
            mBundle.putString("title", data.getShowName());
            mBundle.putString("seriesCode", data.getAssetCode());
            mBundle.putString("programCode", data.getProgramCode());
            // This overwrites the "code" extra set from params above with the item's play URL.
            mBundle.putString("code", data.getPlayUrl());
            mBundle.putBoolean("isTryTvPlay", true);
            mBundle.putSerializable("params", data.getParams());
            doAction("OPEN_LIVE_PLAYER", mBundle);
        } else {
            doAction(action, mBundle);
            // Only this fallback branch sends a click report; the three named actions do not
            // report here.
            ReportUtil.getInstance().Click("HED", data.getAssetCode(), data.getCode(), data.getRow(), data.getIdx());
        }
    }

    @Override
    public void onError(ApiException exception) {
        ((MainActivity) getActivity()).hideLoading();
        // Loading is hidden for every error, but only the order-price error clears isRequestPrice
        // and shows the retry toast; other errors leave the grid as it was.
        if (AppConstant.ORDER_REQUEST_PRODUCT.equals(exception.getErrorName())) {
            ((MainActivity) getActivity()).isRequestPrice = false;
            Toast.makeText(getContext(), "订购信息获取失败，请稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The nav code is stored under "code", the key that initData reads back.
     */
    public static RecommendFragment newInstance(String code) {
        RecommendFragment recommendFragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is paired with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
