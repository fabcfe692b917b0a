package cn.braletor.ott.education.mvp.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderDetailData;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.OrderPayDetailContract;
import cn.braletor.ott.education.mvp.interactor.OrderPayDetailModel;
import cn.braletor.ott.education.mvp.presenter.OrderPayDetailPresenter;
import cn.braletor.ott.education.utils.IPUtil;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.ZXingUtils;

import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/*
 * 待支付订单详情Actvity：展示订单和支付二维码，轮询支付结果
 * */

public class OrderPayDetailActivity extends BaseActivity<OrderPayDetailContract.Presenter> implements OrderPayDetailContract.View {
    private String TAG = OrderPayDetailActivity.class.getSimpleName();

    private TextView noDataBg;
    private LinearLayout llDetail;
    private TextView tvTitle, tvPrice, tvOrderCode, tvCreateTime, tvPayWay;
    private ImageView ivCode;
    private String orderCode = "";

    @Override
    protected void initPresenter() {
        presenter = new OrderPayDetailPresenter(this, new OrderPayDetailModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay_detail;
    }

    @Override
    protected void initView() {
        noDataBg = findViewById(R.id.no_data_bg);
        llDetail = findViewById(R.id.ll_detail);
        tvTitle = findViewById(R.id.tv_title);
        tvPrice = findViewById(R.id.tv_price);
        tvOrderCode = findViewById(R.id.tv_order_code);
        tvCreateTime = findViewById(R.id.tv_create_time);
        tvPayWay = findViewById(R.id.tv_pay_way);
        ivCode = findViewById(R.id.iv_code);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            orderCode = b.getString("code", "");
        }
        showLoading();
        presenter.goOrderDetail(orderCode, 3);
    }

    @Override
    public void setOrderDetail(OrderDetailData data) {
        hideLoading();
        llDetail.setVisibility(View.VISIBLE);
        tvTitle.setText(data.getAssetName());
        tvPrice.setText("¥ " + data.getPayFee() / 100.0);
        tvOrderCode.setText("" + orderCode);
        tvCreateTime.setText("" + data.getCreateTime());

        // 2=续费，支付宝扫码；其他为首次订购
        boolean isAliPay = data.getPolicyType() == 2;
        Gson gson = new Gson();
        HashMap params = new HashMap();
        params.put("preOrderCode", orderCode);
        params.put("type", isAliPay ? "1" : "0");
        params.put("ip", IPUtil.getIpAddress(this));
        params.put("requestTime", YkDateUtils.getHUAWEIDateString(AppConstant.serverTime));
        String content = new String(Base64.encode(gson.toJson(params).getBytes(), Base64.DEFAULT));
        String url = AppConstant.BMS_BASE_URL + "bms_api/redireactOrder?" + "&content=" + content;
        Log.e(TAG, "二维码url : " + url);
        Bitmap qRImage = ZXingUtils.createQRImage(url, (int) getResources().getDimension(R.dimen.px360),
                (int) getResources().getDimension(R.dimen.px360));
        if (isAliPay) {
            tvPayWay.setText("请使用支付宝扫码支付");
            qRImage = ZXingUtils.addLogo(qRImage, BitmapFactory.decodeResource(getResources(), R.drawable.icon_zfb));
        } else {
            tvPayWay.setText("请扫码支付");
        }
        ivCode.setImageBitmap(qRImage);
        presenter.startQueryOrderRn(AppConstant.memberCode, orderCode, 10);
    }

    @Override
    public void setOrderResult(OrderResultData result) {
        presenter.cancleAllRn();
        AppConstant.isRefresh = true;
        AppConstant.isOrderFlag = true;
        AppConstant.isOrderFlagTwo = true;
        Toast.makeText(OrderPayDetailActivity.this, "订购成功", Toast.LENGTH_LONG).show();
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
    public void onError(ApiException e) {
        hideLoading();
        noDataBg.setVisibility(View.VISIBLE);
        showErrorPop(AppConstant.REQUEST_ORDER_DETAIL, e.getErrorCode());
    }
}
