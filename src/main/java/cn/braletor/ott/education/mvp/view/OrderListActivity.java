/*
 * Lists the user's orders under three focusable menu buttons, for a remote-control user who moves
 * between the menu and the list. Focusing a menu button calls clearData with that button's type
 * (0, 3 or 1), which drops the adapter, shows loading and asks the presenter for the list. The
 * presenter replies through setOrderData, setCancleOrder or onError. dispatchKeyEvent reads the
 * shared fields isMenuFocused, currentMenuFocusView, currentFocusView, currPosition and totalCount
 * to decide which D-pad presses move focus and which are swallowed. Clicking an item opens the
 * detail page, cancels the order or opens the payment page, and returning to this page reloads the
 * current type in onResume.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.OrderListAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderListData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.OrderListContract;
import cn.braletor.ott.education.mvp.interactor.OrderListModel;
import cn.braletor.ott.education.mvp.presenter.OrderListPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.YkVerTopRecyclerView;

/*
 * 订单列表Actvity
 * */

public class OrderListActivity extends BaseActivity<OrderListContract.Presenter> implements OrderListContract.View, View.OnFocusChangeListener, OrderListAdapter.GlobalItemListener {
    private TextView noDataBg;
    private TextView btnAll, btnWait, btnAlready;
    private YkVerTopRecyclerView orderListRecycler;
    private String TAG = "OrderDetailsActivity";
    /**
     * Stays true until an item is clicked, so onResume reloads only after returning from a page
     * opened by globalClick; the first load comes from the focus request in initData.
     */
    private boolean isFirstInto = true;
    /**
     * Starts at -1 so that the first focus on any menu button differs from it and triggers a load;
     * after that, clearData sets it to 0, 3 or 1.
     */
    private int type = -1;
    private OrderListAdapter listAdapter;
    /**
     * clearData resets pageNumber to 1 each time, so each request asks for the first page of up to
     * 100 orders.
     */
    private int pageNumber = 1, pageLimit = 100;
    /**
     * True while focus is on the menu column; dispatchKeyEvent picks its branch from this flag.
     */
    private boolean isMenuFocused = true;
    /**
     * The last focused list row; DPAD_RIGHT returns focus to it, and each fresh load that builds a
     * new adapter clears it.
     */
    private View currentFocusView = null;
    /**
     * The menu button whose type was last loaded; DPAD_LEFT and the reload paths send focus back
     * to it.
     */
    private View currentMenuFocusView = null;
    private int currPosition = -1;
    /**
     * The time of the last accepted up or down press inside the list, used for the 300 ms
     * throttle.
     */
    private long preTime = 0;
    private String cancleCode = "";
    /**
     * The size of the last non-empty list, used by the key handler to spot the last row at
     * totalCount - 1.
     */
    private int totalCount = 0;

    @Override
    protected void initView() {
        noDataBg = findViewById(R.id.no_data_bg);
        btnAll = findViewById(R.id.btn_all);
        btnWait = findViewById(R.id.btn_wait);
        btnAlready = findViewById(R.id.btn_already);
        orderListRecycler = findViewById(R.id.order_list_recycler);
    }

    @Override
    protected void initListener() {
        btnAll.setOnFocusChangeListener(this);
        btnWait.setOnFocusChangeListener(this);
        btnAlready.setOnFocusChangeListener(this);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_BUT_ORD_L", "");
        // Focusing the All button fires onFocusChange, which loads type 0 because type is still
        // -1.
        btnAll.requestFocus();

    }

    @Override
    protected void initPresenter() {
        //绑定
        presenter = new OrderListPresenter(this, new OrderListModel());
    }

    @Override
    public void setCancleOrder(String status) {
        hideLoading();
        Toast.makeText(OrderListActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
        // Reloads the type currently shown so the cancelled order's new state appears; the
        // report's last argument 1 marks a successful cancel.
        clearData(type);
        ReportUtil.getInstance().Click("EDU_MO_QXZF_RESULT", cancleCode, "", -1, 1);

    }

    @Override
    public void setOrderData(OrderListData orderListData) {
        hideLoading();
        // After clearData the adapter is null, so an empty result moves focus back to the menu
        // button and shows the no-data background.
        if (orderListData.getOrderList() == null || orderListData.getOrderList().size() == 0) {
            if (listAdapter == null) {
                if (currentMenuFocusView != null) {
                    setTextColor(false);
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }
                noDataBg.setVisibility(View.VISIBLE);
            }
        } else {
            totalCount = orderListData.getOrderList().size();
            noDataBg.setVisibility(View.GONE);
            // A null adapter means the old rows are gone, so focus is put back on the menu button
            // and its colour is reset before the new layout manager and adapter are built.
            if (listAdapter == null) {
                if (currentMenuFocusView != null) {
                    setTextColor(false);
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }
                LinearLayoutManager manager = new LinearLayoutManager(OrderListActivity.this, LinearLayoutManager.VERTICAL, false);
                orderListRecycler.setLayoutManager(manager);
                listAdapter = new OrderListAdapter(OrderListActivity.this, orderListData.getOrderList());
                listAdapter.setClickOverAllListener(this);
                listAdapter.setOnItemSelectListener(onListItemSelectedListener);
                orderListRecycler.setAdapter(listAdapter);
            } else {
                listAdapter.updateData(orderListData.getOrderList());
            }
        }
    }


    /**
     * Records the focused row's position for the key handler, scrolls that row to the top and
     * remembers the view so DPAD_RIGHT can restore it.
     */
    OrderListAdapter.OnListItemSelectedListener onListItemSelectedListener = new OrderListAdapter.OnListItemSelectedListener() {

        @Override
        public void onItemSelectedListening(View v, boolean hasFocus, int position) {
            if (hasFocus) {
                currPosition = position;
                orderListRecycler.scrollToTop(v);
                currentFocusView = v;
            }
        }
    };

    @Override
    public void onError(ApiException apiException) {
        hideLoading();
        // A failed cancel is reported with result 0 and leaves the list untouched; any other
        // failure only changes the screen when no adapter exists.
        if (apiException.getErrorName().equals(AppConstant.REQUEST_CANCLE_ORDER)) {
            ReportUtil.getInstance().Click("EDU_MO_QXZF_RESULT", cancleCode, "", -1, 0);
            Toast.makeText(OrderListActivity.this, "取消失败,请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            if (listAdapter == null) {
                if (currentMenuFocusView != null) {
                    setTextColor(false);
                    isMenuFocused = true;
                    currentMenuFocusView.requestFocus();
                    currentFocusView = null;
                }
                // While AppConstant.isNetConnect is false the error popup is shown; otherwise the
                // failure appears as the empty background.
                if (!AppConstant.isNetConnect) {
                    showErrorPop(AppConstant.REQUEST_ORDER_LIST, apiException.getErrorCode());
                } else {
                    noDataBg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void globalClick(String name, String code, String status, OrderListData.OrderData orderData) {
        // Marks the page as left, so onResume reloads the list when the user comes back.
        isFirstInto = false;
        // Status "0" opens the detail page and "2" cancels the order. Any other status opens the
        // payment page, reporting charge type 0 as "M===MO" and any other charge type as "U===MO".
        if ("0".equals(status)) {
            ReportUtil.getInstance().Click("EDU_MO_DETAIL", code, "", -1, -1);
            Bundle b = new Bundle();
            b.putString("code", code);
            doAction("OPEN_ORDER_DETAIL", b);
        } else if ("2".equals(status)) {
            ReportUtil.getInstance().Click("EDU_MO_QXZF", code, "", -1, -1);
            showLoading();
            cancleCode = code;
            presenter.goCancleOrder(code);
        } else {
            if (orderData.getChargeType1() == 0) {
                ReportUtil.getInstance().Click("EDU_ORDER_LJZF", orderData.getAssetCode() + "===" + orderData.getPolicyCode(), "M===MO", orderData.getCouponDenomination(), orderData.getPayFee());
            } else {
                ReportUtil.getInstance().Click("EDU_ORDER_LJZF", orderData.getAssetCode() + "===" + orderData.getPolicyCode(), "U===MO", orderData.getCouponDenomination(), orderData.getPayFee());
            }
            Bundle b = new Bundle();
            b.putString("code", code);
            doAction("OPEN_ORDER_PAY_DETAIL", b);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are examined; key-up events always fall through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isMenuFocused) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // DPAD_RIGHT on the menu is always consumed. It enters the list only when the
                    // loading indicator is hidden and rows exist, focusing the remembered row or
                    // else the first child.
                    if (ivLoading.getVisibility() != View.VISIBLE) {
                        if (orderListRecycler.getChildCount() > 0) {
                            setTextColor(true);
                            isMenuFocused = false;
                            if (currentFocusView != null) {
                                currentFocusView.requestFocus();
                            } else {
                                orderListRecycler.getChildAt(0).requestFocus();
                            }
                        }
                    }
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up on the first button and down on the last button are swallowed, so focus
                    // cannot leave the menu column.
                    if (btnAll.isFocused()) {
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (btnAlready.isFocused()) {
                        return true;
                    }
                }
            } else {
                // Left from the list restores the active button's selector colour and, if a button
                // is remembered, returns focus to it.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    setTextColor(false);
                    if (currentMenuFocusView != null) {
                        currentMenuFocusView.requestFocus();
                        isMenuFocused = true;
                    }
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    long curTime = System.currentTimeMillis();
                    // Presses within 300 ms of the last accepted one are swallowed, and only
                    // accepted presses update preTime; with a press accepted at 1000 ms, one at
                    // 1200 ms is dropped and one at 1350 ms is accepted.
                    if ((preTime != 0) && ((curTime - preTime) < 300)) {
                        return true;
                    } else {
                        preTime = curTime;
                    }
                    if (getCurrentFocus() == null) {
                        return super.dispatchKeyEvent(event);
                    }
                    // Returning false without calling super keeps the press from reaching the
                    // views. On the first row (currPosition 0), up from the pay button or the row
                    // container is swallowed so focus stays in the list.
                    if (getCurrentFocus().getId() == R.id.btn_cancle_pay) {
                        return false;
                    } else if (getCurrentFocus().getId() == R.id.btn_pay && currPosition == 0) {
                        return true;
                    } else if (getCurrentFocus().getId() == R.id.rl_father && currPosition == 0) {
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (getCurrentFocus() == null) {
                        return super.dispatchKeyEvent(event);
                    }
                    // These checks run before the throttle. Down from the pay button returns
                    // false, and down from the cancel button on the last row is swallowed; with
                    // totalCount 5, that row is currPosition 4.
                    if (getCurrentFocus().getId() == R.id.btn_pay) {
                        return false;
                    } else if (getCurrentFocus().getId() == R.id.btn_cancle_pay && currPosition == (totalCount - 1)) {
                        return true;
                    }
                    long curTime = System.currentTimeMillis();
                    if ((preTime != 0) && ((curTime - preTime) < 300)) {
                        return true;
                    } else {
                        preTime = curTime;
                    }
                    // Down on the last row is swallowed, so focus cannot move below the list.
                    if (currPosition == (totalCount - 1)) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // A button reloads only when it gains focus and its type differs from the loaded one, so
        // moving back from the list to the same button does not reload.
        switch (view.getId()) {
            case R.id.btn_all:
                if (b) {
                    if (type != 0) {
                        currentMenuFocusView = view;
                        ReportUtil.getInstance().Click("EDU_MO_MENU", "QB", "", -1, -1);
                        clearData(0);
                    }
                }
                break;
            case R.id.btn_wait:
                if (b) {
                    if (type != 3) {
                        currentMenuFocusView = view;
                        ReportUtil.getInstance().Click("EDU_MO_MENU", "DZF", "", -1, -1);
                        clearData(3);
                    }
                }
                break;
            case R.id.btn_already:
                if (b) {
                    if (type != 1) {
                        currentMenuFocusView = view;
                        ReportUtil.getInstance().Click("EDU_MO_MENU", "YZF", "", -1, -1);
                        clearData(1);
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first entry initData's focus request has already loaded the list, so reloading
        // here would repeat the request.
        if (!isFirstInto) {//首次进入页面，不掉重新加载数据
            clearData(type);
        }
    }

    /*
     * 清空数据
     * */
    public void clearData(int type) {
        // The field is updated before the request so that the key handling, the colour setting and
        // later reloads all use the new type.
        this.type = type;
        if (listAdapter != null) {
            // Nulling the adapter makes the next setOrderData build a fresh adapter and move focus
            // back to the menu.
            listAdapter.clearData();
            listAdapter = null;
        }
        showLoading();
        noDataBg.setVisibility(View.GONE);
        pageNumber = 1;
        presenter.goOrderList(this.type, pageNumber, pageLimit);
    }

    /*
     * 左侧榜单选中状态设置
     */
    public void setTextColor(boolean isFocused) {
        // True gives the active type's button color62 while focus is in the list; false restores
        // the selector colour. A type other than 0, 3 or 1 changes nothing.
        if (isFocused) {
            if (type == 0) {
                btnAll.setTextColor(getResources().getColor(R.color.color62));
            } else if (type == 3) {
                btnWait.setTextColor(getResources().getColor(R.color.color62));
            } else if (type == 1) {
                btnAlready.setTextColor(getResources().getColor(R.color.color62));
            }
        } else {
            if (type == 0) {
                btnAll.setTextColor(getResources().getColor(R.color.selector_order_list));
            } else if (type == 3) {
                btnWait.setTextColor(getResources().getColor(R.color.selector_order_list));
            } else if (type == 1) {
                btnAlready.setTextColor(getResources().getColor(R.color.selector_order_list));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports leaving the page when the activity is destroyed.
        ReportUtil.getInstance().Click("BACK", "EDU_USER_PROFILE", "", -1, -1);
    }
}
