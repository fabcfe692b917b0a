/*
 * Shows the pricing options of one package in a horizontal list and starts an order for the option
 * the user clicks. initData reads the package bean and navigation codes from the launching extras
 * and gives the pricing list to the adapter. The adapter calls focusedItem to update the
 * description texts and clickItem on selection. A zero discount price sends a free activity order
 * through the presenter, answered by setActivityOrderResult or onError; any other price opens the
 * order-code page. A successful order posts an OrderSucceedFinishData event, which closes the
 * pages that subscribe to it, this one included through onFinishActivity.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.OrderSelectPriceAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.listener.OverAllFocusedListener;
import cn.braletor.ott.education.mvp.contract.OrderPriceContract;
import cn.braletor.ott.education.mvp.interactor.OrderPriceModel;
import cn.braletor.ott.education.mvp.presenter.OrderPricePresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.OrderHorRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 订购价格选择Actvity
 * */

public class OrderPriceActivity extends BaseActivity<OrderPriceContract.Presenter> implements OrderPriceContract.View,
        OverAllFocusedListener, OverAllClickListener {
    private OrderHorRecyclerView recyclerViewPrice;
    private ImageView ivBackground, ivProspect;
    private String backgroundImageUrl, prospectImageUrl;
    private String TAG = OrderPriceActivity.class.getSimpleName();
    private String productCode;
    private String productName;
    /**
     * The same list is given to the adapter, so the positions reported by clickItem index straight
     * into it.
     */
    private List<OrderPricesData.PackagePriceListBean.PricingListBean> pricingList;
    private TextView tvDes, tvType;
    /**
     * Read from the "productCode" extra and only passed on, unlike productCode, which holds the
     * package code from the bean.
     */
    private String productCodes;
    private String lastPage;
    private String seriesCode;
    private int policyType;

    @Override
    protected void initPresenter() {
        //绑定
        presenter = new OrderPricePresenter(this, new OrderPriceModel());
    }

    @Override
    protected void initView() {
        ivBackground = findViewById(R.id.iv_background);
        ivProspect = findViewById(R.id.iv_prospect);
        recyclerViewPrice = findViewById(R.id.recyclerView_price);
        tvDes = findViewById(R.id.tv_des);
        tvType = findViewById(R.id.tv_type);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_KTVIP_VIP_DGB", "");
        Bundle b = getIntent().getExtras();
        if (b != null) {
            productCodes = b.getString("productCode");
            lastPage = b.getString("lastPage");
            seriesCode = b.getString("seriesCode");
            // If the bean is missing, the name, code, pricing list and image fields stay null.
            OrderPricesData.PackagePriceListBean orderPriceData = (OrderPricesData.PackagePriceListBean) b.getSerializable("orderPriceData");
            if (orderPriceData != null) {
                productName = orderPriceData.getPackageName();
                productCode = orderPriceData.getPackageCode();
                pricingList = orderPriceData.getPricingList();
                backgroundImageUrl = orderPriceData.getBackgroundImage();
                prospectImageUrl = orderPriceData.getProspectImage();
            }
        }
        OrderSelectPriceAdapter orderSelectPriceAdapter = new OrderSelectPriceAdapter(this, pricingList);
        orderSelectPriceAdapter.setmOverAllFocusedListener(this);
        orderSelectPriceAdapter.setmOverAllClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPrice.setLayoutManager(linearLayoutManager);
        recyclerViewPrice.setItemAnimator(null);
        recyclerViewPrice.setAdapter(orderSelectPriceAdapter);
    }

    @Override
    public void setActivityOrderResult(OrderResultData orderResultData, String productCode) {
        AppConstant.isOrderFlag = true;
        AppConstant.isOrderFlagTwo = true;
        hideLoading();
        Toast.makeText(OrderPriceActivity.this, "订购成功", Toast.LENGTH_LONG).show();
        // The report's last argument 1 marks a successful order; the product code here is the
        // method parameter, not the field.
        ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", productCode, "M===" + AppConstant.orderWay, -1, 1);
        OrderSucceedFinishData orderSucceedFinishData = new OrderSucceedFinishData();
        orderSucceedFinishData.setFinish(true);
        // Any subscriber receiving this event with isFinish true finishes, so the pages on the
        // ordering path close together.
        EventBus.getDefault().post(orderSucceedFinishData);
        if (!TextUtils.isEmpty(orderResultData.getUrl())) {
            Bundle b = new Bundle();
            // The H5 page opens only when a URL comes back; a URL U and code P give
            // "U?orderCode=P&from=edutv".
            b.putString("code", orderResultData.getUrl() + "?orderCode=" + productCode + "&from=edutv");
            doAction("OPEN_H5", b);
        }
        finish();
    }

    @Override
    public void onError(ApiException apiException) {
        String apiName = apiException.getErrorName();
        // Only failures of the create-activity-order request are handled. Two error codes get
        // their own toasts, and every other code gets a general retry toast.
        if (AppConstant.ORDER_REQUEST_CREATE_ACTIVITY_ORDER.equals(apiName)) {
            hideLoading();
            if ("E0000012".equals(apiException.getErrorCode())) {
                Toast.makeText(OrderPriceActivity.this, "您已领过此会员，还可以免费领取其他年级会员哦~", Toast.LENGTH_SHORT).show();
            } else if ("E0000013".equals(apiException.getErrorCode())) {
                Toast.makeText(OrderPriceActivity.this, "您已领取会员达上限", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(OrderPriceActivity.this, "订购失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_price;
    }

    @Override
    public void focusedItem(int position, String type, String description, int policyType) {
        tvDes.setText(description);
        tvType.setText(type);
    }

    @Override
    public void clickItem(String code, String name, int position) {
        // The position comes from the adapter and must be a valid index into pricingList.
        OrderPricesData.PackagePriceListBean.PricingListBean pricingData = pricingList.get(position);
        ReportUtil.getInstance().Click("EDU_KTVIP_VIP_DGB", pricingList.get(position).getVendorPolicyCode(), productCode, -1, -1);
        policyType = pricingData.getPolicyType();
        // A zero discount price takes the free path, which orders directly without a payment page.
        if (pricingData.getDiscountPrice() == 0) {
            showLoading();
            presenter.createActivityOrder(productCode, pricingData.getPricingCode(), seriesCode);
        } else {
            // The bundle carries the package data, both codes, the images and the chosen pricing
            // bean to the order-code page.
            Bundle b = new Bundle();
            b.putString("lastPage", "EDU_KTVIP_VIP_DGB");
            b.putString("productName", productName);
            b.putString("code", productCode);
            b.putString("productCode", productCodes);
            b.putString("seriesCode", seriesCode);
            b.putString("backgroundImageUrl", backgroundImageUrl);
            b.putString("prospectImageUrl", prospectImageUrl);
            b.putSerializable("orderCodeData", pricingData);
            b.putInt("policyType", policyType);
            doAction("OPEN_ORDER_CODE", b);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivity(OrderSucceedFinishData orderSucceedFinishData) {
        // Finishes only when the event's flag is true, so posting an event with false leaves the
        // page open.
        if (orderSucceedFinishData.isFinish()) {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back closes the page at once and reports BACK only when lastPage was supplied;
            // returning true stops the default back handling.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                finish();
                if (!TextUtils.isEmpty(lastPage)) {
                    ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
