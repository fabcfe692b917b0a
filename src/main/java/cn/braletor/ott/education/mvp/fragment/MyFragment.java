/*
 * Shows a six-column grid of account rows filled from MyPresenter through goMyVip,
 * goAllCollection, goAllPlayHistory, goMyCourse and goVIPCurriculumList. The list requests take a
 * flag that is true when no token is stored. setAllData replaces the shared myAllList and restores
 * the current cell from curPosition, which the click handlers and the login flow set before
 * leaving the screen. The flags isFirstInto, isLoginInto and isLoginOut carry state from a click
 * to the next onResume and the next data arrival. EventBus events scroll the grid to the top,
 * reset the current cell and toggle indicators in the first row; the registration made in
 * initListener is removed in onDestroy.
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
import cn.braletor.ott.education.adapter.MainMyAdapter;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.MyAllData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.event.MyClearDataEvent;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.event.RowToToolEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.GlobalItemListener;
import cn.braletor.ott.education.mvp.contract.MyContract;
import cn.braletor.ott.education.mvp.interactor.MyModel;
import cn.braletor.ott.education.mvp.presenter.MyPresenter;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.utils.InitDataUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment<MyContract.Presenter> implements MyContract.View, GlobalItemListener, MainMyAdapter.OnListItemPresonlListener {
    private MyRecyclerView recycleMy;
    private MainMyAdapter myAdapter;
    private GridLayoutManager recommendManager;
    /**
     * Shared with MainMyAdapter: setAllData changes this same list in place, so the adapter sees
     * the new rows after notifyDataSetChanged.
     */
    private List<MyAllData> myAllList = new ArrayList<>();

    /**
     * Stays true until the user clicks a cell or a list item. While it is true, onResume reloads
     * and setAllData leaves the current cell alone.
     */
    private boolean isFirstInto = true;
    /**
     * Set when the login item is opened, so the next onResume picks curPosition according to
     * whether a token now exists.
     */
    private boolean isLoginInto = false;
    /**
     * Set by clearData, so the next setAllData ends the loading state and shows the logout toast
     * once.
     */
    private boolean isLoginOut = false;
    /**
     * Index of the cell to make current after a reload. Values above 100 are passed to the adapter
     * unchanged instead of being clamped, and -1 is used when resetting.
     */
    private int curPosition = -1;

    @Override
    protected void initView(View view) {
        recycleMy = view.findViewById(R.id.recycle_my);
    }

    @Override
    protected void initData() {
        recommendManager = new GridLayoutManager(getActivity(), 6, GridLayoutManager.VERTICAL, false);
        myAdapter = new MainMyAdapter(getActivity(), myAllList);
        myAdapter.setHasStableIds(true);
        myAdapter.setListener(this);
        myAdapter.setOnListItemPresonlListener(this);
        // With the item animator removed, the full rebinds from notifyDataSetChanged run without
        // change animations.
        recycleMy.setItemAnimator(null);
        recycleMy.setLayoutManager(recommendManager);
        recycleMy.setAdapter(myAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoginInto) {
            isLoginInto = false;
            // On return from login, 105 is chosen if there is still no token and 102 if the login
            // stored one.
            curPosition = TextUtils.isEmpty(AppConstant.hqhy_token) ? 105 : 102;
        }

        // Reloads on the first showing, or when another screen has set AppConstant.isRefresh (both
        // login screens set it after signing in). Clicks here clear both conditions, so a plain
        // return skips the reload.
        if (isFirstInto || AppConstant.isRefresh) {
            presenter.goMyVip();//是否为VIP用户
            // Each list request gets true when no token is stored, meaning the data is loaded for
            // a visitor.
            presenter.goAllCollection(TextUtils.isEmpty(AppConstant.hqhy_token));
            presenter.goAllPlayHistory(TextUtils.isEmpty(AppConstant.hqhy_token));
            presenter.goMyCourse(TextUtils.isEmpty(AppConstant.hqhy_token));
            presenter.goVIPCurriculumList();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my;
    }

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected void initPresenter() {
        presenter = new MyPresenter(this, new MyModel());
    }

    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
    }


    @Override
    public void globalClick(String action, String resName, String position_X) {
        //上报埋点
        MyAllData data = myAllList.get(Integer.parseInt(position_X));
        // Rows 3 to 6 each report under their own tag with the series code and course point; any
        // other row reports nothing.
        if (data.getRow() == 3) {
            ReportUtil.getInstance().Click("EDU_PC_REC", data.getSeriesCode(), "", -1, data.getCoursePoint());
        } else if (data.getRow() == 4) {
            ReportUtil.getInstance().Click("EDU_PC_FAV", data.getSeriesCode(), "", -1, data.getCoursePoint());
        } else if (data.getRow() == 5) {
            ReportUtil.getInstance().Click("EDU_PC_WDKC", data.getSeriesCode(), "", -1, data.getCoursePoint());
        } else if (data.getRow() == 6) {
            ReportUtil.getInstance().Click("EDU_PC_VIPJCKC", data.getSeriesCode(), "", -1, data.getCoursePoint());
        }
        // Clearing these flags means the return from the opened screen will not reload unless
        // isRefresh is set again, and curPosition keeps this cell to restore.
        AppConstant.isRefresh = false;
        isFirstInto = false;
        isLoginInto = false;
        curPosition = Integer.parseInt(position_X);
        Bundle bundle = new Bundle();
        bundle.putString("code", resName);
        // The position string travels as "name", next to resName as "code".
        bundle.putString("name", position_X);
        bundle.putString("lastPage", "EDU_USER_PROFILE");
        doAction(action, bundle);
    }

    @Override
    public void setMyVip(MyVipData data) {
        if (data != null) {
            // isOrderFlag becomes true only when getIsVip is exactly "0"; a null response leaves
            // the previous value in place.
            AppConstant.isOrderFlag = "0".equals(data.getIsVip()) ? true : false;
        }
    }

    @Override
    public void setAllData(List<MyAllData> list) {
        myAllList.clear();
        myAllList.addAll(list);
        // Nothing is made current on the first load. After that, fewer than two rows scroll the
        // grid to the top and select 103.
        if (!isFirstInto) {
            if (list.size() < 2) {
                EventBus.getDefault().post(new RowToToolEvent(true));
                myAdapter.setCurr(103);
            } else {
                if (curPosition > 100) {
                    myAdapter.setCurr(curPosition);
                } else {
                    // Clamps small positions to the last row: curPosition 7 with 5 rows selects 4.
                    // A value of -1 passes through unchanged.
                    if (curPosition > myAllList.size() - 1) {
                        myAdapter.setCurr(myAllList.size() - 1);
                    } else {
                        myAdapter.setCurr(curPosition);
                    }
                }
            }
        }
        myAdapter.notifyDataSetChanged();

        ((MainActivity) getActivity()).hideLoading();
        // Only the first data arrival after clearData clears AppConstant.isLoading and shows the
        // logout toast.
        if (isLoginOut) {
            AppConstant.isLoading = false;
            isLoginOut = false;
            Toast.makeText(getActivity(), "退出成功", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(ApiException e) {
        e.getErrorName();
    }

    @Override
    public void setExitState() {
    }


    /**
     * Clears the stored data, switches reporting back to "U" plus userCode, and reloads every list
     * with the visitor flag true; goMyVip is not requested again.
     */
    public void clearData() {
        //清空结构化数据，重新初始化
        InitDataUtil.clearData(getActivity());
        // Set before the reload starts, so the following setAllData completes the logout.
        isLoginOut = true;
        ReportUtil.getInstance().Click("EDU_LOGOUT", AppConstant.memberCode, "", -1, -1);//退出登录
        ReportUtil.getInstance().changeUser("U" + AppConstant.userCode);//重新回到游客

        //重新获取数据
        presenter.goAllCollection(true);
        presenter.goAllPlayHistory(true);
        presenter.goMyCourse(true);
        presenter.goVIPCurriculumList();
        //回到顶部
        EventBus.getDefault().post(new RowToToolEvent(true));
    }

    @Override
    public void onListItemPresonlListening(int itemPosi) {
        // Each item clears the refresh flags first, so only the login item, case 1, leaves
        // isLoginInto true for the next onResume.
        AppConstant.isRefresh = false;
        isFirstInto = false;
        isLoginInto = false;
        switch (itemPosi) {
            case 1:
                ReportUtil.getInstance().Click("EDU_BUT_GRZX_LOGIN", "", "", -1, -1);
                isLoginInto = true;
                curPosition = 105;
                doAction("OPEN_LOGIN", null);
                break;
            case 2:
                ReportUtil.getInstance().Click("EDU_BUT_UI_EDIT", "", "", -1, -1);
                curPosition = 101;
                doAction("OPEN_STUDENT_DATA", null);
                break;
            case 3:
                ReportUtil.getInstance().Click("EDU_LOGOUT", "", "", -1, -1);
                curPosition = 105;
                // clearData marks the logout and starts the reloads first; then isLoading and the
                // loader are set and goExitLogin is sent. A later setAllData hides the loader and
                // clears isLoading.
                clearData();
                AppConstant.isLoading = true;
                ((MainActivity) getActivity()).showLoading();
                presenter.goExitLogin();
                break;

            case 4:
                // Items 4 to 7 only show a "not yet open" toast.
                Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRowToTool(MyClearDataEvent event) {
        // Resets both the stored position and the adapter's current cell to -1, so the next
        // setAllData passes -1 instead of restoring an earlier cell.
        if (event.isFlag()) {
            curPosition = -1;
            myAdapter.setCurr(-1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRowToTool(RowToToolEvent event) {
        if (event.isShow) {
            //放UITop
            recommendManager.scrollToPositionWithOffset(0, -1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRed(MyMessageRedEvent event) {
        // Acts only when the first row is currently laid out; otherwise the event has no effect.
        RecyclerView.ViewHolder viewHolder = recycleMy.findViewHolderForAdapterPosition(0);
        if (viewHolder != null && viewHolder instanceof MainMyAdapter.AHomeRecyHolder) {
            MainMyAdapter.AHomeRecyHolder recyHolder = (MainMyAdapter.AHomeRecyHolder) viewHolder;
            // A count of 2 shows both indicators. A count of 1 shows only iv_my_msg and leaves
            // iv_my_cou unchanged. A count of 0 hides both, and any other count hides only
            // iv_my_cou.
            if (2 == event.getCount()) {
                recyHolder.iv_my_cou.setVisibility(View.VISIBLE);
                recyHolder.iv_my_msg.setVisibility(View.VISIBLE);
            } else if (1 == event.getCount()) {
                recyHolder.iv_my_msg.setVisibility(View.VISIBLE);
            } else if (event.getCount() == 0) {
                recyHolder.iv_my_cou.setVisibility(View.GONE);
                recyHolder.iv_my_msg.setVisibility(View.GONE);
            } else {
                recyHolder.iv_my_cou.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscriber registered in initListener.
        EventBus.getDefault().unregister(this);
    }
}
