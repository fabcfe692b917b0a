/*
 * Shows the signed-in user's profile, their current VIP orders and a horizontal row of purchasable
 * packages, and opens the order-price screen for the package the user picks. initData reads the
 * series code from the intent, fills the header from the login state held in AppConstant, then
 * asks the presenter for the user's orders (only with a token) and for the price list. Answers
 * come back through setUserAllOrder, setOrderPricesData or onError. The loading indicator shown in
 * initData is hidden only when the price request succeeds or fails. An OrderSucceedFinishData
 * event with isFinish true closes the screen.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.OrderSelectPackageAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.mvp.contract.PPTVOrderVipContract;
import cn.braletor.ott.education.mvp.interactor.PPTVOrderVipModel;
import cn.braletor.ott.education.mvp.presenter.PPTVOrderVipPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.widget.OrderHorRecyclerView;
import cn.braletor.ott.education.widget.PPTVUserOrderDialog;
import cn.braletor.ott.education.widget.YkFocusLinearLayout;

import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PPTVOrderVipActivity extends BaseActivity<PPTVOrderVipContract.Presenter> implements PPTVOrderVipContract.View, OverAllClickListener, View.OnClickListener {

    private String TAG = PPTVOrderVipActivity.class.getSimpleName();

    /**
     * Built lazily on the first "more orders" click and reused afterwards, so it keeps the order
     * list it was given at that first click.
     */
    private PPTVUserOrderDialog orderDialog;

    private RelativeLayout rlVipDetail;
    private LinearLayout llLine2;
    private LinearLayout llLine3;

    private OrderHorRecyclerView recyclerViewPackage;
    private TextView tvOrder2;
    private TextView tvOrder3;
    private Button btnMoreOrder;
    private TextView tvName;
    private ImageView ivIcon;
    private ImageView ivVip;
    private ImageView ivVipIntroduce;

    /**
     * Null until the order request answers; after setUserAllOrder it holds the orders with their
     * display expiry dates set, and it is what the dialog shows.
     */
    private List<UserOrdersData.OrderListBean> orderList;
    /**
     * Indexed directly by adapter position in clickItem, so it must match the list the adapter was
     * built from.
     */
    List<OrderPricesData.PackagePriceListBean> mPackagePriceList;
    /**
     * Taken from the "code" extra and forwarded as "seriesCode" to the price page; stays null when
     * the intent has no extras.
     */
    private String seriesCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pptv_order_vip;
    }

    @Override
    protected void initView() {
        tvName = findViewById(R.id.tv_name);
        ivIcon = findViewById(R.id.iv_icon);
        ivVip = findViewById(R.id.iv_vip);
        ivVipIntroduce = findViewById(R.id.iv_vip_introduce);
        rlVipDetail = findViewById(R.id.rl_vip_detail);
        btnMoreOrder = findViewById(R.id.btn_more_order);
        llLine2 = findViewById(R.id.ll_line2);
        llLine3 = findViewById(R.id.ll_line3);
        tvOrder2 = findViewById(R.id.tv_order2);
        tvOrder3 = findViewById(R.id.tv_order3);
        recyclerViewPackage = findViewById(R.id.rv_package);
    }

    @Override
    protected void initListener() {
        btnMoreOrder.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            seriesCode = extras.getString("code");
        }

        tvName.setText(AppConstant.hqhy_userName);
        // An empty token means no login: the default icon and the VIP introduction image are
        // shown. With a token, hqhy_way "1" shows the phone icon, "2" or "3" loads the user
        // picture circle-cropped, and any other value leaves the layout's icon.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            ivIcon.setImageResource(R.drawable.login_normal_icon);
            ivVipIntroduce.setVisibility(View.VISIBLE);
        } else {
            if ("1".equals(AppConstant.hqhy_way)) {
                ivIcon.setImageResource(R.drawable.setting_phone_image);
            } else if ("2".equals(AppConstant.hqhy_way) || "3".equals(AppConstant.hqhy_way)) {
                GlideApp.with(this)
                        .load(AppConstant.hqhy_userPic)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.setting_sanfang_default_image)
                        .error(R.drawable.setting_sanfang_default_image)
                        .into(ivIcon);
            }
        }
        // Orders are fetched only for a signed-in user, while the price list is always fetched.
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            presenter.getUserAllOrder(1, 100, 0);
        }
        presenter.getOrderPriceList();
        showLoading();
    }

    @Override
    public void setUserAllOrder(UserOrdersData datas) {
        orderList = datas.getOrderList();
        if (orderList != null && orderList.size() > 0) {
            // Global record of whether the user has at least one order.
            AppConstant.isOrderFlag = true;
            ivVip.setVisibility(View.VISIBLE);
            ivVipIntroduce.setVisibility(View.GONE);
            rlVipDetail.setVisibility(View.VISIBLE);
            // Only the first two orders fit in the two text rows; with three or more, the button
            // opens the full list.
            if (orderList.size() > 2) {
                btnMoreOrder.setVisibility(View.VISIBLE);
            } else {
                btnMoreOrder.setVisibility(View.GONE);
            }

            List<UserOrdersData.OrderListBean> orderListBeans = new ArrayList<>();
            for (int i = 0; i < orderList.size(); i++) {
                UserOrdersData.OrderListBean order = orderList.get(i);
                try {
                    // Reformats the expiry from "yyyy-MM-dd HH:mm:ss" to "yyyy.MM.dd". If parsing
                    // fails, the stack trace is printed and the order is still added with whatever
                    // expireTimeToShow it already had.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = dateFormat.parse(order.getExpireTime());
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy.MM.dd");
                    String format = dateFormat1.format(date);
                    order.setExpireTimeToShow(format);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                orderListBeans.add(order);
                String textShow = order.getAssetName() + "会员有效期至" + order.getExpireTimeToShow();
                // Order 0 fills the first row and order 1 the second; later orders appear only in
                // the dialog.
                if (i == 0) {
                    llLine2.setVisibility(View.VISIBLE);
                    tvOrder2.setText(textShow);
                } else if (i == 1) {
                    llLine3.setVisibility(View.VISIBLE);
                    tvOrder3.setText(textShow);
                }
            }
            orderList = orderListBeans;
        } else {
            AppConstant.isOrderFlag = false;
            ivVip.setVisibility(View.GONE);
            ivVipIntroduce.setVisibility(View.VISIBLE);
            rlVipDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOrderPricesData(OrderPricesData data) {
        hideLoading();
        mPackagePriceList = data.getPackagePriceList();
        if (mPackagePriceList != null) {
            OrderSelectPackageAdapter adapter = new OrderSelectPackageAdapter(mPackagePriceList);
            adapter.setmOverAllClickListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewPackage.setLayoutManager(linearLayoutManager);

            // Item animations are turned off for this list.
            recyclerViewPackage.setItemAnimator(null);
            recyclerViewPackage.setAdapter(adapter);
        } else {
            // A null package list leaves the row empty and only shows a toast.
            Toast.makeText(this, "数据异常，请稍后重试～", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(ApiException apiException) {
        Log.e(TAG, "onError: " + apiException);
        // The error name tells which request failed: a failed order request shows the introduction
        // image, a failed price request hides the loading indicator, and any other name is only
        // logged.
        String tag = apiException.getErrorName();
        if (TextUtils.equals(tag, AppConstant.SETTING_REQUEST_ALL_ORDER)) {
            ivVipIntroduce.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(tag, AppConstant.ORDER_REQUEST_ALL_PRICE)) {
            hideLoading();
        }
    }

    @Override
    public void clickItem(String tag, String code, int position) {
        // Only position is used; tag and code are ignored. The chosen package travels as a
        // Serializable with the series code to the "OPEN_ORDER_PRICE" action.
        OrderPricesData.PackagePriceListBean orderPriceData = mPackagePriceList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("seriesCode", seriesCode);
        bundle.putSerializable("orderPriceData", orderPriceData);
        doAction("OPEN_ORDER_PRICE", bundle);
    }

    @Override
    protected void initPresenter() {
        presenter = new PPTVOrderVipPresenter(this, new PPTVOrderVipModel());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_more_order) {
            if (orderDialog == null) {
                orderDialog = new PPTVUserOrderDialog();
                orderDialog.setUserOrderList(orderList);
            }
            orderDialog.show(getSupportFragmentManager(), "pptvUserOrder");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it was ever created, so it does not outlive the activity.
        if (orderDialog != null) {
            orderDialog.dismiss();
        }
    }

    /**
     * Last package item (a YkFocusLinearLayout) that had focus when Up was pressed, so Down from
     * the "more orders" button can return focus to that same package.
     */
    private View currentItem;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and Right are consumed while the "more orders" button has focus, which
                // keeps focus on it.
                if (btnMoreOrder.isFocused()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                View focusView = this.getCurrentFocus();
                if (focusView != null && focusView instanceof YkFocusLinearLayout) {
                    currentItem = focusView;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (btnMoreOrder.isFocused() && currentItem != null) {
                    currentItem.requestFocus();
                }
                break;
        }
        // Every key not consumed above still gets the default handling, including Up and Down
        // after the focus bookkeeping.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread because it calls finish().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivity(OrderSucceedFinishData orderSucceedFinishData) {
        boolean finish = orderSucceedFinishData.isFinish();
        if (finish) {
            finish();
        }
    }
}
