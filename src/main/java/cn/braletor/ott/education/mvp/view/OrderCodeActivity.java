package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.entity.OrderCreateOrderData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.OrderCodeContract;
import cn.braletor.ott.education.mvp.interactor.OrderCodeModel;
import cn.braletor.ott.education.mvp.presenter.OrderCodePresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.CouponDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 订单确认Actvity：选择优惠券，创建预订单后跳转支付二维码页，0元订单直接下单
 * */

public class OrderCodeActivity extends BaseActivity<OrderCodeContract.Presenter> implements OrderCodeContract.View,
        View.OnClickListener {
    private String TAG = OrderCodeActivity.class.getSimpleName();

    private ImageView ivBackground;
    private TextView tvProductName, tvPolicyName, tvDes, tvPrice, tvCoupon, tvPayPrice, btnPay;
    private RelativeLayout rlCoupon;

    private boolean isSingle;
    private String productName;
    private String code;
    private String productCode;
    private String seriesCode;
    private String lastPage;
    private int policyType;
    private OrderPricesData.PackagePriceListBean.PricingListBean pricingData;

    private List<CouponBean.DataBean> couponList = new ArrayList<>();
    //当前使用的优惠券，-1 为不使用
    private int currentCouponIndex = -1;
    private String serverTime = "";
    //实付金额（分）
    private int payPrice;
    private String orderCode = "";
    private CouponDialogFragment couponDialog;

    @Override
    protected void initPresenter() {
        presenter = new OrderCodePresenter(this, new OrderCodeModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_code;
    }

    @Override
    protected void initView() {
        ivBackground = findViewById(R.id.iv_background);
        tvProductName = findViewById(R.id.tv_product_name);
        tvPolicyName = findViewById(R.id.tv_policy_name);
        tvDes = findViewById(R.id.tv_des);
        tvPrice = findViewById(R.id.tv_price);
        rlCoupon = findViewById(R.id.rl_coupon);
        tvCoupon = findViewById(R.id.tv_coupon);
        tvPayPrice = findViewById(R.id.tv_pay_price);
        btnPay = findViewById(R.id.btn_pay);
    }

    @Override
    protected void initListener() {
        rlCoupon.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            isSingle = b.getBoolean("isSingle", false);
            productName = b.getString("productName");
            code = b.getString("code");
            productCode = b.getString("productCode");
            seriesCode = b.getString("seriesCode");
            lastPage = b.getString("lastPage");
            policyType = b.getInt("policyType");
            pricingData = (OrderPricesData.PackagePriceListBean.PricingListBean) b.getSerializable("orderCodeData");
            String backgroundImageUrl = b.getString("backgroundImageUrl");
            if (!TextUtils.isEmpty(backgroundImageUrl)) {
                GlideApp.with(this).load(backgroundImageUrl).into(ivBackground);
            }
        }
        if (pricingData == null) {
            showErrorPop(AppConstant.ORDER_REQUEST_PRICES, "");
            return;
        }
        tvProductName.setText(productName);
        tvPolicyName.setText(pricingData.getPolicyName());
        tvDes.setText(pricingData.getDescription());
        tvPrice.setText("¥ " + pricingData.getDiscountPrice() / 100f);
        updatePayPrice();
        btnPay.requestFocus();

        showLoading();
        presenter.getCoupon("validity", pricingData.getDiscountPrice(), 1, 100);
    }

    /**
     * 按选中的优惠券计算实付金额
     */
    private void updatePayPrice() {
        int couponPrice = 0;
        if (currentCouponIndex >= 0 && currentCouponIndex < couponList.size()) {
            couponPrice = couponList.get(currentCouponIndex).getCouponDenomination();
            tvCoupon.setText("-¥ " + couponPrice / 100f);
        } else if (couponList.size() > 0) {
            tvCoupon.setText("不使用优惠券");
        } else {
            tvCoupon.setText("暂无可用优惠券");
        }
        payPrice = Math.max(0, pricingData.getDiscountPrice() - couponPrice);
        tvPayPrice.setText("¥ " + payPrice / 100f);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_coupon:
                showCouponDialog();
                break;
            case R.id.btn_pay:
                createOrder();
                break;
        }
    }

    private void showCouponDialog() {
        if (couponList.size() == 0) {
            Toast.makeText(this, "暂无可用优惠券", Toast.LENGTH_SHORT).show();
            return;
        }
        if (couponDialog == null) {
            couponDialog = new CouponDialogFragment();
        }
        couponDialog.setCouponList(couponList);
        couponDialog.setCurrentCouponIndex(Math.max(currentCouponIndex, 0));
        couponDialog.setServerTime(serverTime);
        couponDialog.setCouDialogListener(pos -> {
            currentCouponIndex = pos;
            updatePayPrice();
        });
        couponDialog.show(getSupportFragmentManager(), "coupon");
    }

    private void createOrder() {
        if (pricingData == null || isLoading()) {
            return;
        }
        String couponCode = "";
        String couponDictionaryCode = "";
        int couponPrice = 0;
        if (currentCouponIndex >= 0 && currentCouponIndex < couponList.size()) {
            CouponBean.DataBean coupon = couponList.get(currentCouponIndex);
            couponCode = coupon.getCouponCode();
            couponDictionaryCode = coupon.getCouponDictionaryCode();
            couponPrice = coupon.getCouponDenomination();
        }
        ReportUtil.getInstance().Click("EDU_ORDER_LJZF", code + "===" + pricingData.getVendorPolicyCode(),
                (isSingle ? "U===" : "M===") + AppConstant.orderWay, couponPrice, payPrice);
        showLoading();
        if (payPrice == 0) {
            presenter.startCreateOrderRnZero(code, pricingData.getVendorPolicyCode(), "" + payPrice, seriesCode,
                    couponCode, couponDictionaryCode, "1");
        } else {
            presenter.startCreateOrderRn(code, pricingData.getVendorPolicyCode(), "" + payPrice, seriesCode,
                    couponCode, couponDictionaryCode, "1");
        }
    }

    @Override
    public void setCoupon(CouponBean couponBean) {
        hideLoading();
        couponList.clear();
        if (couponBean.getData() != null) {
            couponList.addAll(couponBean.getData());
        }
        serverTime = couponBean.getTime();
        currentCouponIndex = couponList.size() > 0 ? 0 : -1;
        updatePayPrice();
    }

    @Override
    public void setCreateOrderResult(OrderCreateOrderData orderCreateOrderData) {
        hideLoading();
        orderCode = orderCreateOrderData.getOrderCode();
        Bundle b = new Bundle();
        b.putString("OrderCode", orderCode);
        b.putInt("currentPrice", payPrice);
        b.putString("payType", "0");
        b.putString("policyType", "" + policyType);
        b.putString("vipQRCode", isSingle ? "0" : "1");
        b.putString("shortKey", "");
        b.putString("productCode", productCode);
        b.putString("code", code);
        doAction("OPEN_ORDER_QR_CODE", b);
    }

    @Override
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    @Override
    public void setOrderResult(OrderResultData result) {
        presenter.cancleAllRn();
        hideLoading();
        AppConstant.isRefresh = true;
        AppConstant.isOrderFlag = true;
        AppConstant.isOrderFlagTwo = true;
        Toast.makeText(OrderCodeActivity.this, "订购成功", Toast.LENGTH_LONG).show();
        OrderSucceedFinishData orderSucceedFinishData = new OrderSucceedFinishData();
        orderSucceedFinishData.setFinish(true);
        EventBus.getDefault().post(orderSucceedFinishData);
        if (!TextUtils.isEmpty(result.getUrl())) {
            Bundle b = new Bundle();
            b.putString("code", result.getUrl() + "?orderCode=" + orderCode + "&from=edutv");
            doAction("OPEN_H5", b);
        }
        finish();
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void updateServerTime(String time) {
        serverTime = time;
    }

    @Override
    public void onError(ApiException e) {
        String method = e.getErrorName();
        hideLoading();
        if (TextUtils.equals(AppConstant.ORDER_REQUEST_COUPON, method)) {
            couponList.clear();
            currentCouponIndex = -1;
            updatePayPrice();
        } else if (TextUtils.equals(AppConstant.ORDER_REQUEST_CREATE_ORDER, method)) {
            Toast.makeText(OrderCodeActivity.this, "加载失败，请重新选择", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(AppConstant.ORDER_REQUEST_ZERO, method)) {
            Toast.makeText(OrderCodeActivity.this, "订购失败,请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivity(OrderSucceedFinishData orderSucceedFinishData) {
        if (orderSucceedFinishData.isFinish()) {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(lastPage)) {
                ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
