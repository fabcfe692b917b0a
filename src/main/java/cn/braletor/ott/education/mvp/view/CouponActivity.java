/*
 * Shows the user's coupons in a list. When the screen opens, it clears the coupon part of the
 * unread-message badge, reports the open, and asks the presenter for coupons. The presenter
 * answers through setCoupon, which shows the list and count or the empty text, or through onError.
 * Tapping a coupon only shows a toast, and leaving the screen reports a BACK click.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.CouponAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.CouponBean;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OnCouponItemClickListener;
import cn.braletor.ott.education.mvp.contract.CouponContract;
import cn.braletor.ott.education.mvp.interactor.CouponModel;
import cn.braletor.ott.education.mvp.presenter.CouponPresenter;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.CouponRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponActivity extends BaseActivity<CouponContract.Presenter> implements
        CouponContract.View, OnCouponItemClickListener {


    private TextView tvCouponCount, tvNoData;
    private CouponRecyclerView rvCoupon;
    @Override
    protected void initPresenter() {
        presenter = new CouponPresenter(this, new CouponModel());
    }

    @Override
    protected void initView() {
        tvCouponCount = findViewById(R.id.tv_coupon_count);
        tvNoData = findViewById(R.id.tv_no_data);
        rvCoupon = findViewById(R.id.rv_coupon);
    }

    @Override
    protected void initData() {
        showRed();
        showLoading();
        ReportUtil.getInstance().Open("EDU_BUT_YHQ_L", "");
        // Asks for up to 100 coupons in one request, so the count shown is the size of this one
        // page.
        presenter.getCoupon("validity", 1, 100);
    }

    /**
     * 清除优惠券消息计数并更新小红点
     */
    public void showRed() {
        // MESSAGE_OTHER counts unread messages of every kind, coupons included. Example: coupon 3
        // and other 5 post -1 and leave other at 2. Coupon 5 and other 3 post 0 and reset both to
        // 0. Coupon 0 changes nothing.
        int messageCoupon = YkSPUtil.getInt(this, "MESSAGE_COUPON");
        int messageOther = YkSPUtil.getInt(this, "MESSAGE_OTHER");
        if (messageCoupon == 0){
            return;
        }
        if (messageCoupon >= messageOther){
            EventBus.getDefault().post(new MyMessageRedEvent(0));
            YkSPUtil.putInt(this, "MESSAGE_COUPON", 0);
            YkSPUtil.putInt(this, "MESSAGE_OTHER", 0);

        }else {
            EventBus.getDefault().post(new MyMessageRedEvent(-1));
            YkSPUtil.putInt(this, "MESSAGE_COUPON", 0);
            YkSPUtil.putInt(this, "MESSAGE_OTHER", (messageOther-messageCoupon));
        }
    }


    @Override
    protected void initListener() {

    }

    @Override
    public void setCoupon(CouponBean bean) {
        hideLoading();
        List<CouponBean.DataBean> couponBeans = bean.getData();
        if (couponBeans != null && couponBeans.size() > 0){
            tvCouponCount.setText("优惠券（"+couponBeans.size()+"）");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvCoupon.setLayoutManager(linearLayoutManager);
            CouponAdapter couponAdapter=new CouponAdapter(bean.getTime(), 0, couponBeans);
            // Selection is turned off because this screen only lists coupons; taps go to
            // onItemClick.
            couponAdapter.setCanSelect(false);
            couponAdapter.setOnCouponItemClickListener(this);
            rvCoupon.setAdapter(couponAdapter);
        }else {
            tvNoData.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // With no network, the shared error popup is shown with the coupon request id and the
        // error code. Any other failure is shown the same way as an empty list.
        if (!AppConstant.isNetConnect){
            showErrorPop(AppConstant.ORDER_REQUEST_COUPON, e.getErrorCode());
        }else {
            tvNoData.setText("您暂时还没有优惠券");
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }


    @Override
    public void onItemClick(int position) {
        Toast.makeText(this,"【优惠券可用，快去学习吧】", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every time this screen closes, a BACK click is reported to the user-profile page.
        ReportUtil.getInstance().Click("BACK", "EDU_USER_PROFILE", "", -1,-1);

    }
}
