/*
 * Runs the home screen of a TV education app. It shows a horizontal navigation bar whose selection
 * drives a paged content area, plus a toolbar with the clock, network icon, search and about
 * buttons. Startup requests go through the presenter, and the results come back through the
 * MainContract.View callbacks. EventBus subscribers on the main thread update the clock, network
 * icon, focus, toolbar visibility, wallpaper and message badge. dispatchKeyEvent steers
 * remote-control focus, and the back key either exits or opens a logout dialog.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.MainNavAdapter;
import cn.braletor.ott.education.adapter.MainRecomListAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.entity.MyVipData;
import cn.braletor.ott.education.event.GlobalEvent;
import cn.braletor.ott.education.event.HomeTopAndBtmBgEvent;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.event.LetNavFocusEvent;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.event.RowToToolEvent;
import cn.braletor.ott.education.event.UpdateWallEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.LogOutClickListener;
import cn.braletor.ott.education.listener.MainMessageViewClickListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.listener.PagerChangeListener;
import cn.braletor.ott.education.mvp.contract.MainContract;
import cn.braletor.ott.education.mvp.interactor.MainModel;
import cn.braletor.ott.education.mvp.presenter.MainPresenter;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.dao.DataBean;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.MainMessageView;
import cn.braletor.ott.education.widget.MainNavRecyclerView;
import cn.braletor.ott.education.widget.NoPreloadViewPager;
import cn.braletor.ott.education.widget.YkLogOutDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Creates its presenter in initPresenter and also acts as the click, focus and message-view
 * listener for its own widgets.
 */
public class MainActivity extends BaseActivity<MainContract.Presenter> implements MainContract.View, View.OnClickListener, View.OnFocusChangeListener, MainMessageViewClickListener {

    private String TAG = "MainActivity";

    private ConstraintLayout containerMask;
    private ImageView logo;
    private RelativeLayout containerTool;
    private RelativeLayout btnSetting, btn_search;
    private ImageView ivSearch;
    private ImageView ivNetState;
    private ImageView ivAboutUs;
    private MainNavRecyclerView recyclerNav;
    private NoPreloadViewPager viewPager;
    private ImageView ivRedDot;
    private TextView tvSearch;
    private TextView tvTime;
    /**
     * Navigation items from the server; selectPage reads the code of the selected position from
     * this list.
     */
    private List<HomeNavigationData.NavigationItemBean> mNavList;

    private YkLogOutDialog logOutDialog;


    //当前焦点位置
    private int currentNav = 0;

    /**
     * While true, dispatchKeyEvent swallows every key-down for as long as the loading indicator
     * shows.
     */
    public boolean isRequestPrice=false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private ConstraintLayout homeBg;

    @Override
    protected void initView() {
        homeBg = findViewById(R.id.home_bg);
        // Keeps the screen awake while this layout is attached.
        homeBg.setKeepScreenOn(true);

        logo = findViewById(R.id.logo);
        containerTool = findViewById(R.id.container_tool);
        ivSearch = findViewById(R.id.iv_search);
        btn_search = findViewById(R.id.btn_search);
        btnSetting =  findViewById(R.id.btn_setting);
        tvSearch = findViewById(R.id.tv_search);
        tvTime = findViewById(R.id.tv_time);
        ivNetState = findViewById(R.id.iv_net_state);
        ivAboutUs = findViewById(R.id.iv_about_us);
        recyclerNav = findViewById(R.id.recycler_nav);
        viewPager = findViewById(R.id.viewPager);
        containerMask = findViewById(R.id.container_mask);
        ivRedDot = findViewById(R.id.iv_red_dot);
        mainMessageView = findViewById(R.id.mmv_message);

    }

    @Override
    protected void initListener() {
        btnSetting.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        ivAboutUs.setOnClickListener(this);

        btnSetting.setOnFocusChangeListener(this);
        btn_search.setOnFocusChangeListener(this);
        mainMessageView.setListener(this);

    }


    @Override
    protected void initData() {
        // Resets the global flags before the first requests are made.
        AppConstant.isOpenHome = false;
        if (TextUtils.equals("edutv-boll",AppConstant.channelApp)){
            logo.setImageResource(R.drawable.logo_boll);
        }
        // Loading is shown before the navigation request; onError hides it again when that request
        // fails.
        showLoading();
        setOperatingWall();
        AppConstant.isVisitorLog = true;
        // The navigation result arrives in setNavData and the exit recommendations in
        // setExitRecommendData.
        presenter.getNavData();
        presenter.getExitRecommend(4);
        setTime();
        setNetWorkState();
    }


    @Override
    public void setNavData(List<HomeNavigationData.NavigationItemBean> list) {
        mNavList = list;
        if (mNavList.size() > 0) {
            // Stores the code of the second navigation item globally.
            AppConstant.dredgeVipCardCode = mNavList.get(1).getCode();
        }
        //导航数据
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        MainNavAdapter mainNavAdapter = new MainNavAdapter(this, list);
        mainNavAdapter.setPagerChangeListener(pagerChangeListener);
        mainNavAdapter.setOverAllClickListener(overAllClickListener);
        recyclerNav.setLayoutManager(manager);
        // Clearing the item animator stops change animations on the nav items when focus moves.
        recyclerNav.setItemAnimator(null);
        recyclerNav.setAdapter(mainNavAdapter);

        //列表数据
        MainRecomListAdapter recomListAdapter = new MainRecomListAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(recomListAdapter);

    }

    private List<ExitRecommendData> exitRnList;

    @Override
    public void setExitRecommendData(List<ExitRecommendData> list) {
        // Kept for the logout dialog that the back key opens.
        exitRnList = list;
    }

    @Override
    public void setPlatformMemberPicture(String path) {
        // The picture path is held globally and saved in preferences under the same key.
        AppConstant.hqhy_userPic = path;
        YkSPUtil.put(this.getApplicationContext(),"hqhy_userPic",path);
    }

    @Override
    public void setMyVip(MyVipData event) {
        if (event!=null) {
            // The order flag is true only when the server reports isVip as "0"; a null result
            // leaves it unchanged.
            AppConstant.isOrderFlag = "0".equals(event.getIsVip())?true:false;
        }
    }


    /**
     * Fills the message popup with a DataBean posted on the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void set(DataBean data){
        if (mainMessageView!=null){
            mainMessageView.setData(data);
        }
    }

    @Override
    public void onError(ApiException e) {
        // Only a failed navigation request hides loading and shows the error popup; coupon errors
        // are ignored on purpose.
        String errorName = e.getErrorName();
        if (AppConstant.MAIN_REQUEST_NAV.equals(errorName)) {
            hideLoading();
            showErrorPop(errorName, e.getErrorCode());
        }else if (AppConstant.MAIN_REQUEST_ACT_COUPON.equals(errorName)){
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTopAndBtmBg(HomeTopAndBtmBgEvent event) {
        // Flag 2 means the content list has focus, so back no longer exits. Flag 3 returns to the
        // nav bar and shows the toolbar.
        switch (event.getFlag()) {
            case 2:
                isRecomFocused = true;
                break;
            case 3:
                containerMask.setVisibility(View.GONE);
                containerTool.setVisibility(View.VISIBLE);
                // The nav item may be off screen or not laid out; then focus stays where it is and
                // isRecomFocused keeps its value.
                View viewByPosition = recyclerNav.getLayoutManager().findViewByPosition(currentNav);
                if (viewByPosition != null) {
                    isRecomFocused = false;
                    viewByPosition.requestFocus();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClickEvent(ItemClickEvent event) {
        // Only type 0 clicks are handled here; the code and "NAV" as the source page are passed to
        // the target screen.
        if (event.getType() == 0) {
            Bundle extras = new Bundle();
            extras.putString("code", event.getCode());
            extras.putString("lastPage", "NAV");
            doAction(event.getActionName(), extras);
            ReportUtil.getInstance().Click("TAL", "", "", -1, -1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTimeAndNetEvent(GlobalEvent event) {
        // Type 1 falls through to case 2, so a clock tick also refreshes the network icon; type 2
        // refreshes only the icon.
        switch (event.getEventType()) {
            case 1:
                setTime();
                //更新时间后继续刷新网络状态
            case 2:
                setNetWorkState();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRowToTool(RowToToolEvent event) {
        // The toolbar and the mask are always shown one at a time.
        if (event.isShow()) {
            containerTool.setVisibility(View.VISIBLE);
            containerMask.setVisibility(View.GONE);
        } else {
            containerTool.setVisibility(View.GONE);
            containerMask.setVisibility(View.VISIBLE);
        }
    }


    //是否在 onResume中
    private boolean isOnResume = false;

    //列表是否获取到焦点
    private boolean isRecomFocused = false;


    /**
     * Passes currentNav to the nav bar so it can focus that item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void letNavFocused(LetNavFocusEvent event) {
        recyclerNav.letNavFocused(currentNav);
    }


    /**
     * Same extras as a type-0 ItemClickEvent, without the click report.
     */
    private OverAllClickListener overAllClickListener = (actionName, code, position) -> {
        Bundle extras = new Bundle();
        extras.putString("code", code);
        extras.putString("lastPage", "NAV");
        doAction(actionName,extras);
    };


    private PagerChangeListener pagerChangeListener = new PagerChangeListener() {
        @Override
        public void selectPage(int pos) {
            // Loading is shown before the page switch.
            showLoading();
            currentNav = pos;
            viewPager.setCurrentItem(pos);

            // Position 0 is reported as opening the profile page; other positions report a NAV
            // click with that item's code.
            if(pos == 0) {
                ReportUtil.getInstance().Open("EDU_USER_PROFILE", "");
            }else{
                ReportUtil.getInstance().Click("NAV", mNavList.get(pos).getCode(), "", -1, -1);
            }
        }
    };


    public void setTime() {
        Date dt = new Date(System.currentTimeMillis());
        // 24-hour hours and minutes, so 9:05 pm shows as "21:05".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String currentTime = sdf.format(dt);
        tvTime.setText(currentTime);
        if (tvTime.getVisibility() != View.VISIBLE) {
            tvTime.setVisibility(View.VISIBLE);
        }
    }

    public void setNetWorkState() {
        // Maps the global network type to an icon. Types 3 and 4 share the zero-bar wifi icon, and
        // values not listed here leave the current icon as it is.
        switch (AppConstant.netType) {
            case 0:
                // 0-网络不可用
                ivNetState.setImageResource(R.drawable.network_state_no);
                break;
            case 1:
                // 1-以太网
                ivNetState.setImageResource(R.drawable.network_state_eth);
                break;
            case 2:
                // 2-以太网不可用
                ivNetState.setImageResource(R.drawable.network_state_no_eth);
                break;
            case 3:
                // 3-wifi
                ivNetState.setImageResource(R.drawable.network_state_wifi0);
                break;
            case 4:
                //4-wifi信号为空
                ivNetState.setImageResource(R.drawable.network_state_wifi0);
                break;
            case 5:
                //5-wifi信号为1格
                ivNetState.setImageResource(R.drawable.network_state_wifi1);
                break;
            case 6:
                //6-wifi信号为2格
                ivNetState.setImageResource(R.drawable.network_state_wifi2);
                break;
            case 7:
                //7-wifi信号为3格
                ivNetState.setImageResource(R.drawable.network_state_wifi3);
                break;

            case 10:
                // 10-Wifi状态不可用
                ivNetState.setImageResource(R.drawable.network_state_no_wifi);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // About us opens with no extras; setting only shows a "not yet open" toast.
            case R.id.iv_about_us:
                doAction("OPEN_ABOUT_US",null);
                break;
            case R.id.btn_setting:
                Toast.makeText(this,"暂未开放",Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_search:
                Bundle extras = new Bundle();
                extras.putString("lastPage", "NAV");
                doAction("OPEN_SEARCH",extras);
                ReportUtil.getInstance().Click("BUT_SEA", "", "", -1, -1);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.btn_setting:
                break;
            case R.id.btn_search:
                // Search text and icon take the selected state together so both restyle while the
                // button has focus.
                tvSearch.setSelected(hasFocus);
                ivSearch.setSelected(hasFocus);
                break;
        }
    }


    @Override
    protected void initPresenter() {
        presenter = new MainPresenter(this, new MainModel());
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are filtered, and the checks run in order, so an earlier rule
        // overrides a later one.
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Blocks all input while a price request is loading.
            if (isRequestPrice && isLoading()) {
                return true;
            }
            //消息自弹
            if (mainMessageView.getVisibility() == View.VISIBLE && event.getKeyCode() != KeyEvent.KEYCODE_BACK && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER) {
                // While the message popup is visible, every key but back and center is consumed,
                // so focus cannot move behind it.
                return true;
            }
            // Pressing down from any toolbar button jumps straight to the selected nav item
            // instead of using default focus search.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (btnSetting.isFocused() || ivAboutUs.isFocused() || btn_search.isFocused()) {
                    recyclerNav.letNavFocused(currentNav);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                //当前焦点位置在 搜索按钮上 则屏蔽这个按键
                if (btn_search.isFocused()) {
                    // Search is the left end of the toolbar and about us the right end, so moving
                    // past them is blocked.
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // 焦点在关于我们按钮上 则屏蔽右键
                if (ivAboutUs.isFocused()) {
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                //手动消失
                if (mainMessageView.getVisibility() == View.VISIBLE) {
                    // Back first closes a visible message popup and goes no further.
                    mainMessageView.dismissAnim();
                    return true;
                }

                //主界面 返回键 退出应用或弹出退出框
                if (!isRecomFocused){
                    // With focus in the content list, back falls through to super. Otherwise this
                    // channel exits at once, and every other channel gets the logout dialog.
                    if (TextUtils.equals("edutv-pptv",AppConstant.channelApp)){
                        ReportUtil.getInstance().PowerOff();
                        finish();
                        finishApp();
                        return true;
                    }else {
                        showLogoutPop(exitRnList);
                        return true;
                    }
                }
            }else if (mainMessageView.getVisibility() == View.VISIBLE && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER){
                // This branch is reached only for keys other than down, left, right and back, so
                // center opens the visible message.
                mainMessageView.onClickView();
                return true;
            }
        }
        // All other keys get the default dispatch and focus handling.
        return super.dispatchKeyEvent(event);
    }


    protected void showLogoutPop(List<ExitRecommendData> exitRnList) {
        // Returns early if the dialog is already up, so repeated back presses do not stack
        // dialogs.
        if (logOutDialog != null && logOutDialog.isShowing())
            return;
        logOutDialog = new YkLogOutDialog(R.style.Dialog_Fullscreen, this);
        logOutDialog.setData(exitRnList);
        logOutDialog.setListener(new LogOutClickListener() {
            @Override
            public void logOut() {
                // Confirming logout reports power-off, then closes this activity and the app.
                ReportUtil.getInstance().PowerOff();
                MainActivity.this.finish();
                finishApp();
            }
        });
        logOutDialog.show();
        // Loading is hidden because the dialog now covers the screen.
        hideLoading();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isOnResume = false;
        // Messages cannot pop up while the activity is stopped, and any pending message view is
        // cleared.
        mainMessageView.setIsCanShow(false);
        mainMessageView.clearView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        mainMessageView.setIsCanShow(true);
        // A logout dialog left open is closed when the user comes back.
        if (logOutDialog != null && logOutDialog.isShowing()) {
            logOutDialog.dismiss();
        }
        if(!TextUtils.isEmpty(AppConstant.hqhy_token)){
            // The member picture is fetched only when logged in and the login way is "2" or "3";
            // the VIP status is refreshed whenever a member code exists.
            if("2".equals(AppConstant.hqhy_way) || "3".equals(AppConstant.hqhy_way) ) {
                presenter.getPlatformMemberPicture();
            }
        }

        if (!TextUtils.isEmpty(AppConstant.memberCode)){
            presenter.goMyVip();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateWallEvent(UpdateWallEvent updateWallEvent){
        if (updateWallEvent.isUpdateWall()){
            // Reloads the wallpaper only when the event asks for it.
            setOperatingWall();
        }
    }

    public void setOperatingWall() {
        Bitmap bm = null;
        BitmapDrawable drawable = null;
        InputStream is = null;
        try {
            // With no background name set, or no such file, or a failed read, the bundled app_bg
            // drawable is used.
            if (AppConstant.bgName == null || "".equals(AppConstant.bgName)){
                homeBg.setBackgroundResource(R.drawable.app_bg);
            }else {
                try {
                    // The wallpaper is read from the sdcard path as the background name plus
                    // ".jpg".
                    File bgFile = new File(AppConstant.sdcardPath,AppConstant.bgName + ".jpg");
                    if (bgFile.exists()) {
                        is = new FileInputStream(bgFile);
                        bm = BitmapFactory.decodeStream(is);
                        drawable = new BitmapDrawable(bm);
                        homeBg.setBackground(drawable);
                    }else {
                        homeBg.setBackgroundResource(R.drawable.app_bg);
                    }
                }catch (Exception e){
                    homeBg.setBackgroundResource(R.drawable.app_bg);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MainMessageView mainMessageView;
    @Override
    public void messageClick(DataBean data) {
        if(data != null){
            jumpWhere(data.getActionType(),data.getAction());
            // MESSAGE_OTHER counts unread non-coupon messages. At 1 or less, opening any message
            // clears both counters and posts count 0, which hides the nav badge.
            int a = YkSPUtil.getInt(MainActivity.this, "MESSAGE_OTHER");
            if (a<=1) {
                EventBus.getDefault().post(new MyMessageRedEvent(0));
                YkSPUtil.putInt(MainActivity.this, "MESSAGE_COUPON", 0);
                YkSPUtil.putInt(MainActivity.this, "MESSAGE_OTHER", 0);
            }else if (a>1 && !"OPEN_COUPON".equals(data.getActionType())){
                // Above 1, a non-coupon message lowers the counter by one, so 3 becomes 2; a
                // coupon message leaves it unchanged.
                YkSPUtil.putInt(MainActivity.this, "MESSAGE_OTHER",a-1);
            }
        }
    }

    public void jumpWhere(String actionType,String action) {
        // Each test is true when actionType equals or is a trailing part of the listed name. These
        // actions need a logged-in user.
        if(      "OPEN_ORDER_ALL".endsWith(actionType)
                ||"OPEN_ORDER_VIP".endsWith(actionType)
                ||"OPEN_ORDER_LIST".endsWith(actionType)
                ||"OPEN_ORDER_DETAIL".endsWith(actionType)
                ||"OPEN_MEMBER_CENTER".endsWith(actionType)
                ||"OPEN_MY_COURSE".endsWith(actionType)
                ||"OPEN_DREDGE_VIP".endsWith(actionType)
                ||"OPEN_CARD_KEY".endsWith(actionType)
                ||"OPEN_FAVOR".endsWith(actionType)
                ||"OPEN_COUPON".endsWith(actionType)
                ||"OPEN_MESSAGE".endsWith(actionType)
                ||"OPEN_PLAY_HISTORY".endsWith(actionType)
                ||"OPEN_STUDENT_DATA".endsWith(actionType) ){
            // Without a token the login screen opens instead, with the target action and code
            // passed on as jumpAction and code.
            if(TextUtils.isEmpty(AppConstant.hqhy_token)){
                Bundle extras = new Bundle();
                extras.putString("formWay","h5");
                extras.putString("code",action);
                extras.putString("jumpAction",actionType);
                doAction("OPEN_LOGIN",extras);
            }else {
                Bundle extras = new Bundle();
                extras.putString("code",action);
                doAction(actionType,extras);
            }
        }else {
            // Other actions open directly, with the action value as "code".
            Bundle extras = new Bundle();
            extras.putString("code",action);
            doAction(actionType,extras);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing so it does not outlive the activity.
        if (logOutDialog != null && logOutDialog.isShowing()) {
            logOutDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRed(MyMessageRedEvent myMessageRedEvent){
        // The message red dot lives on the first nav item; if that holder is not laid out, the
        // event is dropped.
        RecyclerView.ViewHolder viewHolder = recyclerNav.findViewHolderForAdapterPosition(0);
        if (viewHolder!=null){
            if (viewHolder instanceof MainNavAdapter.TextViewHolder){
                MainNavAdapter.TextViewHolder navViewHolder = (MainNavAdapter.TextViewHolder) viewHolder;
                // A count of 0 hides the dot; any other count shows it.
                if (myMessageRedEvent.getCount()==0)
                    navViewHolder.ivDian.setVisibility(View.GONE);
                else
                    navViewHolder.ivDian.setVisibility(View.VISIBLE);

            }
        }
    }
}
