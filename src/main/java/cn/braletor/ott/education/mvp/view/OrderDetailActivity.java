/*
 * Shows one order's details. initData reads the order code from the launching extras, shows the
 * loading indicator and asks the presenter for that order. The presenter answers through
 * setOrderDetail with the data or through onError with the failure. Both answers hide the loading
 * indicator, but only the success path makes the two detail layouts visible and fills their text
 * fields.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.OrderDetailContract;
import cn.braletor.ott.education.mvp.interactor.OrderDetailModel;
import cn.braletor.ott.education.mvp.presenter.OrderDetailPresenter;

/*
 * 订单详情Actvity
 * */

public class OrderDetailActivity extends BaseActivity<OrderDetailContract.Presenter> implements OrderDetailContract.View {
    private TextView noDataBg;
    private LinearLayout rlDes, detailDes;
    private TextView tvTitle, totalPrice, zkjPrice, yhPrice, payPrice, payNumber, payTime, creatTime, payWay;
    private String orderCode;

    @Override
    protected void initPresenter() {
        //绑定
        presenter = new OrderDetailPresenter(this, new OrderDetailModel());
    }

    @Override
    protected void initView() {
        noDataBg = findViewById(R.id.no_data_bg);
        rlDes = findViewById(R.id.ll_one);
        detailDes = findViewById(R.id.ll_two);
        tvTitle = findViewById(R.id.tv_title);
        totalPrice = findViewById(R.id.total_price);
        zkjPrice = findViewById(R.id.zkj_price);
        yhPrice = findViewById(R.id.yh_price);
        payPrice = findViewById(R.id.pay_price);
        payNumber = findViewById(R.id.pay_number);
        payTime = findViewById(R.id.pay_time);
        creatTime = findViewById(R.id.creat_time);
        payWay = findViewById(R.id.pay_way);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Without extras, orderCode stays null and is still sent to the presenter; with extras but
        // no "code" key, it becomes an empty string.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            orderCode = b.getString("code", "");
        }
        showLoading();
        presenter.goOrderDetail(orderCode, 1);
    }

    @Override
    public void setOrderDetail(OrderDetailData orderDetailData) {
        hideLoading();
        // The two detail layouts are only made visible here, so a failed request never reveals
        // them.
        rlDes.setVisibility(View.VISIBLE);
        detailDes.setVisibility(View.VISIBLE);
        // Amounts are divided by 100 for display, so a coupon denomination of 500 shows as "- ¥
        // 5.0" and a fee of 1999 as 19.99.
        yhPrice.setText("- ¥ " + orderDetailData.getCouponDenomination() / 100d);
        // The strike-through flag is ORed into the existing paint flags, which crosses out the
        // original price and keeps any flags already set.
        totalPrice.setPaintFlags(totalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        totalPrice.setText("¥ " + orderDetailData.getOriginalFee() / 100.0);
        zkjPrice.setText("¥ " + orderDetailData.getDiscountFee() / 100.0);
        tvTitle.setText(orderDetailData.getAssetName());
        // The empty-string prefix turns the value into text before it reaches setText, so a number
        // is shown as it is rather than being looked up as a resource id.
        payPrice.setText("" + orderDetailData.getPayFee() / 100.0);
        payNumber.setText("" + orderCode);
        creatTime.setText("" + orderDetailData.getCreateTime());
        payTime.setText("" + orderDetailData.getPayTime());
        if (orderDetailData.getPayType() == 1) {
            if (orderDetailData.getPolicyType() == 0) {
                payWay.setText(orderDetailData.getPayTypeStr());

            } else {
                payWay.setText(orderDetailData.getPayTypeStr());

            }
        } else if (orderDetailData.getPayType() == 2 || orderDetailData.getPayType() == 5 || orderDetailData.getPayType() == 6 || orderDetailData.getPayType() == 7 || orderDetailData.getPayType() == 8 || orderDetailData.getPayType() == 9 || orderDetailData.getPayType() == 15) {
            payWay.setText(orderDetailData.getPayTypeStr());

        } else {
            payWay.setText(orderDetailData.getPayTypeStr());

        }
    }

    @Override
    public void onError(ApiException apiException) {
        hideLoading();
        // The popup is keyed by the order-detail request constant and the server's error code.
        showErrorPop(AppConstant.REQUEST_ORDER_DETAIL, apiException.getErrorCode());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }
}
