/*
 * Shows the member center: the signed-in user's identity, either the member record list or a
 * not-member prompt, and four member-right tiles. initData shows the loading state and asks the
 * presenter for data, and the results come back through setMemberVip, setVipRightUrl,
 * setClassUpSuccess and onError. Record clicks either open the purchase flow or show an upgrade
 * dialog, and confirming the dialog calls presenter.goClassUp. After a successful upgrade, or an
 * order-finished event, the adapter is dropped and presenter.goClassUpRule is called again. While
 * loading, dispatchKeyEvent swallows every key press except back.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.MemberCenterOrderAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OnMemberCenterOrderClickListener;
import cn.braletor.ott.education.mvp.contract.MemberCenterContract;
import cn.braletor.ott.education.mvp.interactor.MemberCenterModel;
import cn.braletor.ott.education.mvp.presenter.MemberCenterPresenter;
import cn.braletor.ott.education.utils.DoubleClickUtil;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.MemberConterUpClassDialog;
import cn.braletor.ott.education.widget.YkHorMidRecyclerView;

import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberCenterActivity extends BaseActivity<MemberCenterContract.Presenter>
        implements MemberCenterContract.View, View.OnClickListener, OnMemberCenterOrderClickListener, MemberCenterOrderAdapter.MemberConterItemFocusChangeListener,
        MemberConterUpClassDialog.MemberConterUpClassDialogListener {
    private TextView noDataBg;
    private ImageView ivPersonWay;
    private ImageView ivPersonMask;
    private TextView tvPersonName;
    private LinearLayout llNotVip;
    private TextView tvOrder;
    private YkHorMidRecyclerView rvOrders;
    private MemberCenterOrderAdapter orderAdapter;
    private ImageView ivCourses;
    private ImageView ivBirth;
    private ImageView ivDiscount;
    private ImageView ivHonor;
    /**
     * Stays null until setVipRightUrl gets a non-null value, so the right tiles show a no-data
     * toast until then.
     */
    private String vipRightUrl;
    /**
     * Holds the pending 500 ms timer from setClassUpSuccess, so it can be disposed when a new
     * success arrives or the activity is destroyed.
     */
    private Disposable delayDisposable;

    /**
     * Created on first use and reused for every later upgrade dialog.
     */
    private MemberConterUpClassDialog mMemberConterUpClassDialog;

    @Override
    protected void initView() {
        noDataBg = findViewById(R.id.no_data_bg);


        ivPersonWay = findViewById(R.id.iv_person_way);
        ivPersonMask = findViewById(R.id.iv_person_mark);
        tvPersonName = findViewById(R.id.tv_person_name);

        llNotVip = findViewById(R.id.ll_not_vip);
        tvOrder = findViewById(R.id.tv_order);
        rvOrders = findViewById(R.id.rv_orders);

        ivCourses = findViewById(R.id.iv_courses);
        ivBirth = findViewById(R.id.iv_birth);
        ivDiscount = findViewById(R.id.iv_discount);
        ivHonor = findViewById(R.id.iv_honor);

    }

    @Override
    protected void initListener() {
        tvOrder.setOnClickListener(this);
        ivCourses.setOnClickListener(this);
        ivBirth.setOnClickListener(this);
        ivDiscount.setOnClickListener(this);
        ivHonor.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        showLoading();
        ReportUtil.getInstance().Open("EDU_PC_MC", "");
        // The login way picks the avatar: "1" uses a fixed drawable and clears the mask, while "2"
        // and "3" load the user's picture circle-cropped, each with its own mask drawable; any
        // other value leaves the layout defaults.
        if ("1".equals(AppConstant.hqhy_way)) {
            ivPersonWay.setImageResource(R.drawable.setting_phone_image);
            // Resource id 0 clears any mask image.
            ivPersonMask.setImageResource(0);
            tvPersonName.setText(AppConstant.hqhy_userName);
        } else if ("2".equals(AppConstant.hqhy_way)) {
            GlideApp.with(this).load(AppConstant.hqhy_userPic)
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.setting_sanfang_default_image)
                    .error(R.drawable.setting_sanfang_default_image)
                    .into(ivPersonWay);
            ivPersonMask.setImageResource(R.drawable.weixin_icon);
            tvPersonName.setText(AppConstant.hqhy_userName);
        } else if ("3".equals(AppConstant.hqhy_way)) {
            GlideApp.with(this).load(AppConstant.hqhy_userPic)
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.setting_sanfang_default_image)
                    .error(R.drawable.setting_sanfang_default_image)
                    .into(ivPersonWay);
            ivPersonMask.setImageResource(R.drawable.zhifubao_icon);
            tvPersonName.setText(AppConstant.hqhy_userName);
        }
        // The loading state shown above stays until setMemberVip or onError calls hideLoading;
        // setVipRightUrl does not hide it.
        presenter.goClassUpRule();
        presenter.getVipRightUrl();
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        String errorName = e.getErrorName();
        // Only the two known error names get a reaction; other errors just end the loading state.
        if (AppConstant.MEMBER_CENTER_VIP.equals(errorName)) {
            showErrorPop(AppConstant.MEMBER_CENTER_VIP, e.getErrorCode());
        } else if (AppConstant.MEMBER_CENTER_CLASS_UP.equals(errorName)) {
            Toast.makeText(this, "升级失败，请稍后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setMemberVip(MyVipData data) {
        hideLoading();
        // When isVip equals "0", the record list is shown with a new horizontal layout manager and
        // adapter; any other value, including null, shows the not-member block instead.
        if (TextUtils.equals("0", data.getIsVip())) {
            // The server's current time stamp is formatted and passed to the adapter together with
            // the records.
            String time = YkDateUtils.timeLongToTimeStr(data.getCurrentTimeStamp(), "yyyy-MM-dd HH:mm:ss");
            llNotVip.setVisibility(View.GONE);
            rvOrders.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rvOrders.setLayoutManager(layoutManager);
            orderAdapter = new MemberCenterOrderAdapter(data.getVipRecordList(), time);
            orderAdapter.setOrderClickListener(this);
            orderAdapter.setMemberConterItemFocusChangeListener(this);
            rvOrders.setAdapter(orderAdapter);
        } else {
            llNotVip.setVisibility(View.VISIBLE);
            // Focus goes to the order button so the D-pad starts on a visible view while the list
            // is hidden.
            tvOrder.requestFocus();
            rvOrders.setVisibility(View.GONE);
        }

    }

    @Override
    public void setVipRightUrl(String data) {
        // A null result keeps the previous URL, and the tiles test for empty, so both null and ""
        // lead to the no-data toast.
        if (data != null) {
            vipRightUrl = data;
        }
    }

    @Override
    public void setClassUpSuccess() {
        // Loading is shown again here and stays until the refresh started in the timer gets an
        // answer.
        showLoading();
        // Disposing an earlier timer means back-to-back success calls give only one toast and one
        // refresh.
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
        // The 500 ms delay runs on the io scheduler but is observed on the main thread, so the
        // Toast and adapter changes happen on the UI thread.
        delayDisposable =
                Observable
                        .timer(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            ReportUtil.getInstance().Click("EDU_MC_UPVIP_SUC", "", "", -1, -1);
                            Toast.makeText(this, "恭喜您，升级成功，祝您学习愉快！", Toast.LENGTH_SHORT).show();
                            // The old adapter is cleared and dropped before the new request, so a
                            // later setMemberVip builds a new one.
                            if (null != orderAdapter) {
                                orderAdapter.clearData();
                                orderAdapter = null;
                            }
                            presenter.goClassUpRule();
                        });
    }

    @Override
    protected void initPresenter() {
        presenter = new MemberCenterPresenter(this, new MemberCenterModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order:
                ReportUtil.getInstance().Click("EDU_MC_KTVIP", "", "", -1, -1);
                // The purchase entry is stored in the global AppConstant.orderWay as well as
                // passed in the bundle as lastPage.
                AppConstant.orderWay = "EDU_PC_MC";
                Bundle bundle = new Bundle();
                bundle.putString("lastPage", "EDU_PC_MC");
                doAction("OPEN_DREDGE_VIP", bundle);
                break;
            case R.id.iv_courses:
                // Each right tile opens the same H5 URL with its own index: courses 0, discount 1,
                // birth 2, honor 3; for a base URL "U", the birth tile opens "U?index=2".
                if (TextUtils.isEmpty(vipRightUrl)) {
                    Toast.makeText(this, "暂无对应数据", Toast.LENGTH_SHORT).show();
                } else {
                    ReportUtil.getInstance().Click("EDU_MC_HYQY", "HLKC", "", -1, -1);
                    Bundle coursesBundle = new Bundle();
                    coursesBundle.putString("code", vipRightUrl + "?index=0");
                    doAction("OPEN_H5", coursesBundle);
                }
                break;
            case R.id.iv_birth:
                if (TextUtils.isEmpty(vipRightUrl)) {
                    Toast.makeText(this, "暂无对应数据", Toast.LENGTH_SHORT).show();
                } else {
                    ReportUtil.getInstance().Click("EDU_MC_HYQY", "SRLB", "", -1, -1);
                    Bundle birthBundle = new Bundle();
                    birthBundle.putString("code", vipRightUrl + "?index=2");
                    doAction("OPEN_H5", birthBundle);
                }
                break;
            case R.id.iv_discount:
                if (TextUtils.isEmpty(vipRightUrl)) {
                    Toast.makeText(this, "暂无对应数据", Toast.LENGTH_SHORT).show();
                } else {
                    ReportUtil.getInstance().Click("EDU_MC_HYQY", "MKYX", "", -1, -1);
                    Bundle discountBundle = new Bundle();
                    discountBundle.putString("code", vipRightUrl + "?index=1");
                    doAction("OPEN_H5", discountBundle);
                }
                break;
            case R.id.iv_honor:
                if (TextUtils.isEmpty(vipRightUrl)) {
                    Toast.makeText(this, "暂无对应数据", Toast.LENGTH_SHORT).show();
                } else {
                    ReportUtil.getInstance().Click("EDU_MC_HYQY", "SXYX", "", -1, -1);
                    Bundle honorBundle = new Bundle();
                    honorBundle.putString("code", vipRightUrl + "?index=3");
                    doAction("OPEN_H5", honorBundle);
                }
                break;
        }
    }

    @Override
    public void onOrderClick(String buttonId, MyVipData.VipRecordListData data, int position) {

        // "1".equals is null-safe, so a null or any other buttonId takes the upgrade-dialog
        // branch.
        if ("1".equals(buttonId)) {
            AppConstant.orderWay = "EDU_PC_MC";
            // Only this report passes the clicked record's position.
            ReportUtil.getInstance().Click("EDU_MC_LJXF", "", "", -1, position);
            Bundle bundle = new Bundle();
            bundle.putString("lastPage", "EDU_PC_MC");
            doAction("OPEN_DREDGE_VIP", bundle);
        } else {
            ReportUtil.getInstance().Click("EDU_MC_UPVIP", data.getCode(), "", -1, -1);
            showClassUpDialog(data);
        }
    }

    /**
     * 显示vip 会员升级弹框
     */
    public void showClassUpDialog(MyVipData.VipRecordListData data) {
        // A quick repeated click returns here without showing the dialog a second time.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {  //解决连续点击
            return;
        }
        if (null == mMemberConterUpClassDialog) {
            mMemberConterUpClassDialog = new MemberConterUpClassDialog();
        }
        // The listener and record are set on every call, so the reused dialog always shows the
        // record just clicked.
        mMemberConterUpClassDialog.setClickLinear(this);
        mMemberConterUpClassDialog.setData(data);
        mMemberConterUpClassDialog.show(getSupportFragmentManager(), "point");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are checked; key-up events always go to the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // While loading, every key except back is consumed, so the user cannot move focus or
            // click half-loaded views.
            if (keyCode != KeyEvent.KEYCODE_BACK && isLoading()) {
                return true;
            }
            // Left on the order button or the courses tile, and right on the order button or the
            // honor tile, are consumed so focus does not move off those views in that direction.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (tvOrder.isFocused() || ivCourses.isFocused()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (tvOrder.isFocused() || ivHonor.isFocused()) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the timer keeps its callback from showing a Toast or calling the presenter
        // after the activity is gone.
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
    }

    //绑定一个eventBus事件 来重新刷新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshActivity(OrderSucceedFinishData orderSucceedFinishData) {
        if (null != orderAdapter) {
            orderAdapter.clearData();
            orderAdapter = null;
        }
        showLoading();
        presenter.goClassUpRule();
    }

    @Override
    public void itemFocusChangeListener(View view) {
        // Scrolls the record list so the focused item sits in the middle.
        rvOrders.scrollToCenter(view);
    }

    @Override
    public void upListener(MyVipData.VipRecordListData data) {
        // Loading stays shown until setClassUpSuccess or onError answers the upgrade request.
        showLoading();
        ReportUtil.getInstance().Click("EDU_MC_CONFIRM_UPGRADE", data.getCode(), "", -1, -1);
        // The upgrade request sends the record's member type code and old right package code.
        presenter.goClassUp(data.getMemberTypeCode(), data.getOldRightPkgCode());
    }

    @Override
    public void cancleUpListener() {
        ReportUtil.getInstance().Click("EDU_MC_THINK", "", "", -1, -1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every onStop, so this report is sent whenever the activity stops, not only on
        // back.
        ReportUtil.getInstance().Click("BACK", "EDU_USER_PROFILE", "", -1, -1);
    }
}
