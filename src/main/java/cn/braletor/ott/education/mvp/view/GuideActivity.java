/*
 * Drives the startup splash as a chain of presenter callbacks: hot-fix check, app upgrade check,
 * auth and init, token check, a propaganda lookup, then recommendation posters. Each success
 * callback issues the next request, and onError maps a failed request name onto the step to
 * continue with. Init results land in shared AppConstant fields, some also persisted. Posters
 * rotate on a one-second RxJava timer. When the last one expires or the countdown button is
 * clicked, goNextPage reads any launch parameter to pick main, login or a deep-linked action,
 * sends a power-on report and finishes.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.GuideRecomAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.entity.InitData;
import cn.braletor.ott.education.entity.UpgradeData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.GuideContract;
import cn.braletor.ott.education.mvp.interactor.GuideModel;
import cn.braletor.ott.education.mvp.presenter.GuidePresenter;
import cn.braletor.ott.education.service.AAAService;
import cn.braletor.ott.education.tinker.bean.HotFixBean;
import cn.braletor.ott.education.utils.Eutils;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.InitDataUtil;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.CrashDingUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.terminalsdk.ams.AmsAuthLisitener;
import cn.braletor.terminalsdk.ams.AmsClient;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GuideActivity extends BaseActivity<GuideContract.Presenter> implements GuideContract.View {

    private String TAG = "GuideActivity";
    private RelativeLayout root;
    /**
     * Intent used to start the background service in initListener.
     */
    private Intent aaaIntent = null;
    /**
     * Error code from a failed profile refresh, recorded in onError; one specific code routes the
     * user to login in goNextPageAfterRecommend.
     */
    private String updateInfoError;
    private RelativeLayout rlRecommend;
    private ViewPager viewPager;
    private Button tvTime;
    private List<ExitRecommendData> recommendList;
    private ArrayList<ImageView> imgList;
    private Disposable timerDisposable;
    private long serverTime = 0;
    private int MAX_TIME = 3; //推荐图默认倒计时(秒)
    /**
     * Seconds left for the poster on screen; reset from each poster's skip value, or MAX_TIME when
     * skip is 0.
     */
    private int countdown = MAX_TIME;
    /**
     * Index of the poster shown; only the timer advances it, so it tracks the timer's rotation,
     * not manual paging.
     */
    private int currentRecommendIndex;
    /**
     * Passed to goRecommend on both the success path and the return-type error path; stays 1 in
     * this class.
     */
    private int boxType = 1;

    @Override
    protected void initView() {
        root = findViewById(R.id.root);
        rlRecommend = findViewById(R.id.rl_recommend);
        viewPager = findViewById(R.id.vp);
        tvTime = findViewById(R.id.tv_time);
    }

    @Override
    protected void initListener() {
        // 初始化服务
        aaaIntent = new Intent(GuideActivity.this, AAAService.class);
        // The service is started before any presenter request is made in initData.
        startService(aaaIntent);
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include areas taken by system decorations, so the stored width and height
        // are the full display size.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // 真实宽度
        AppConstant.displayWidth = dm.widthPixels;
        // 真实高度
        AppConstant.displayHeight = dm.heightPixels;
        // Reset on every launch; set true later only when a deep-linked action or a poster click
        // chains on to another screen.
        AppConstant.isSecondJump = false;
    }

    @Override
    protected void initPresenter() {
        presenter = new GuidePresenter(this, new GuideModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initData() {
        // AMS authentication runs alongside the presenter chain and does not gate it; the hot-fix
        // request starts the chain.
        AMSAuth();
        presenter.goDeviceHotFix();
        // With no stored token, logout is requested in parallel while the chain still continues.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            // 获取本地token失败，执行登出方法
            presenter.logout();
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void setDeviceHotFix(HotFixBean hotFixBean) {
        // getFix is parsed as an int; for example a fix of "5" against a recently applied patch
        // version of 4 takes the patch path, while an equal or lower value skips to the app
        // upgrade check.
        if (Integer.valueOf(hotFixBean.getFix()) > AppConstant.recentlyPatchVersion) {
            // The restart case hands the patch URL to the upgrade screen with type 1 and ends the
            // chain here by finishing.
            if (hotFixBean.isRestart()) {
                // 表示升级包要求设备重启更新补丁
                Bundle bundle = new Bundle();
                bundle.putString("code", hotFixBean.getUrl());
                bundle.putInt("type", 1);
                doAction("OPEN_UPGRADE", bundle);
                finish();
            } else {
                // 表示升级包不要求设备重启更新补丁
                presenter.upgrade(AppConstant.macAddress, AppConstant.comboCode);
            }
        } else {
            presenter.upgrade(AppConstant.macAddress, AppConstant.comboCode);
        }
    }

    @Override
    public void setUpgradeSuccess(UpgradeData updateData) {
        try {
            // 获取应用的启动升级服务数据
            UpgradeData.ListInfoBean listInfoBean = isStartUpgradeService(updateData.getListInfo());
            // A matching entry opens the upgrade screen with type 0 and the package location, and
            // the chain stops; otherwise startup moves on to auth and init.
            if (listInfoBean != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("code", listInfoBean.getPackageLocation());
                doAction("OPEN_UPGRADE", bundle);
                finish();
            } else {
                presenter.goAuthAndInit();
            }
        } catch (Exception e) {
            presenter.goAuthAndInit();
        }
    }

    @Override
    public void initSuccess(InitData initData) {
        serverTime = initData.getServerTime();
        AppConstant.userCode = initData.getUserCode();
        YkSPUtil.put(GuideActivity.this, "userCode", AppConstant.userCode);
        AppConstant.domainCode = initData.getDomainCode();
        AppConstant.agentCode = initData.getAgentCode();
        // Server time arrives in seconds and is stored in milliseconds; the 1000L literal keeps
        // the multiplication in long arithmetic, so 1,000 s becomes 1,000,000 ms.
        AppConstant.serverTime = initData.getServerTime() * 1000L;
        AppConstant.serverTimeCarousel = initData.getServerTime() * 1000L;
        Log.d(TAG, "initSuccess: "+AppConstant.serverTime);

        List<InitData.ServiceGroupListBean> serviceGroupList = initData.getServiceGroupList();
        // Only the first service group is kept; a null or empty list leaves the previous
        // serviceGroupCode untouched.
        if (serviceGroupList != null && serviceGroupList.size() > 0) {
            AppConstant.serviceGroupCode = serviceGroupList.get(0).getServiceGroupCode();
            // 存储本地
            YkSPUtil.put(GuideActivity.this, "serviceGroupCode", AppConstant.serviceGroupCode);
        }
        CrashDingUtil.getInstance().sendDing(this, false);
        // 上报版本号
        presenter.reportVersion();
        // Without a token the token check is skipped; both branches end up requesting the
        // propaganda data.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            presenter.goDetailPropaganda("RETURN_BUTTON");
        } else {
            presenter.checkToken();
        }
    }

    @Override
    public void checkTokenSuccess(String user) {
        presenter.goDetailPropaganda("RETURN_BUTTON");
    }

    @Override
    public void setPropagandaData(DetailPropagandaData propagandaData) {
        Bundle bundle  = getIntent().getExtras();
        // returnHome changes only when the activity was launched with a non-empty "param" extra:
        // asset content "true" sets "home", anything else clears it. Without the extra it keeps
        // its prior value.
        if (bundle != null && bundle.getString("param") != null && !"".equals(bundle.getString("param"))){
            if (TextUtils.equals("true", propagandaData.getAssetContent())){
                AppConstant.returnHome = "home";
            }else {
                AppConstant.returnHome = "";
            }
        }
        // Posters are requested whatever the propaganda result was.
        presenter.goRecommend(boxType);
    }

    @Override
    public void setRecommendSuccess(List<ExitRecommendData> list) {
        recommendList = list;
        startRecommend();
    }

    @Override
    public void onError(ApiException e) {
        // A hot-fix failure falls back to the upgrade check, an upgrade failure goes on to auth
        // and init, and an auth failure stops with a popup. A profile refresh failure records its
        // code and continues, a recommendation failure skips straight to navigation, and a
        // return-type failure continues to the posters. Any other request name is ignored.
        String requestName = e.getErrorName();
        if (TextUtils.equals(AppConstant.GUIDE_REQUEST_HOTFIX, requestName)) {
            presenter.upgrade(AppConstant.macAddress, AppConstant.comboCode);
        } else if (AppConstant.GUIDE_REQUEST_UPGRADE.equals(requestName)) {
            presenter.goAuthAndInit();
        } else if (AppConstant.GUIDE_REQUEST_AUTH.equals(requestName)) {
            showErrorPop(requestName, e.getErrorCode());
        } else if (AppConstant.PERSONAL_REQUEST_UPDATE_INFO.equals(requestName)) { // 刷新个人中心页出错
            updateInfoError = e.getErrorCode();
            presenter.goDetailPropaganda("RETURN_BUTTON");
        } else if (AppConstant.GUIDE_REQUEST_RECOMMEND.equals(requestName)) {
            goNextPageAfterRecommend(null);
        } else if (AppConstant.GUIDE_REQUEST_RETURN_TYPE.equals(requestName)) {
            presenter.goRecommend(boxType);
        }
    }

    /**
     * Returns the first entry of type 3 whose version sequence exceeds the installed version code.
     * For example, with version code 20 and entries "19" then "21", the "21" entry is returned.
     * Null entries are skipped, and a null list throws inside the loop.
     */
    public UpgradeData.ListInfoBean isStartUpgradeService(List<UpgradeData.ListInfoBean> upgrateList) {
        for (UpgradeData.ListInfoBean listInfoBean : upgrateList) {
            if (listInfoBean != null && listInfoBean.getType() == 3 && Integer.valueOf(listInfoBean.getVersionSeq()) > AppConstant.versionCode) {
                return listInfoBean;
            }
        }
        return null;
    }

    private void AMSAuth() {
        try {
            // The auth outcome is only logged, and any exception from the client is caught, so
            // startup continues either way.
            AmsClient aClient = AmsClient.getInstance();
            Log.e(TAG, "AMSAuth: " + aClient);
            aClient.initAmsAuth(GuideActivity.this, new AmsAuthLisitener() {
                @Override
                public void onSuccess(int code, String message) {
                    Log.d(TAG, "CIBNonSuccess: responseCode-" + code + " message-" + message);
                }

                @Override
                public void onError(String errorCode) {
                    Log.d(TAG, "CIBNonError: error-" + errorCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goNextPageAfterRecommend(Bundle bundle) {
        // The login route is taken when no token is stored or when the profile refresh failed with
        // the one error code checked here; otherwise the logged-in route is used.
        if (TextUtils.isEmpty(AppConstant.hqhy_token) || TextUtils.equals("E0001001", updateInfoError)) { // token为空跳去登陆
            goNextPage(false, bundle);
        } else {
            goNextPage(true, bundle);
        }
    }

    public void goNextPage(boolean isLogin, Bundle bundle) {
        // Stops the poster timer first so a later tick cannot navigate a second time.
        disposableTimerDisposable();
        // Poster clicks pass their own bundle; the timer and error paths pass null and fall back
        // to the launch extras.
        if (null == bundle) {
            bundle = getIntent().getExtras();
        }
        Bundle bundle1 = new Bundle();
        // The visitor button is shown by default and hidden only for OPEN_ORDER_ALL.
        bundle1.putBoolean("isShowBtnVisitor", true);
        if (null != bundle && null != bundle.getString("param") && !"".equals(bundle.getString("param"))) {
            // Poster clicks build strings such as action=OPEN_H5&code=<url>&returnType=home; the
            // code, action and returnType entries are copied into the next screen's extras.
            HashMap<String, String> map = Eutils.getExtralParam(bundle.getString("param").trim());
            bundle1.putString("code", map.get("code"));
            String action = map.get("action");
            bundle1.putString("secondAction", action);
            bundle1.putString("returnType", map.get("returnType"));
            if (null != action && !"".equals(action)) {
                // OPEN_ORDER_ALL requires a login: without one, local data is cleared and the
                // login screen opens with type "guide" instead of the order screen.
                if (TextUtils.equals(action, "OPEN_ORDER_ALL")) {
                    bundle1.putBoolean("isShowBtnVisitor", false);
                    if (isLogin) {
                        AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                        doAction(action, bundle1);
                    } else {
                        InitDataUtil.clearData(GuideActivity.this);
                        bundle1.putString("type", "guide");
                        doAction("OPEN_LOGIN", bundle1);
                    }
                } else {
                    // Any other action opens even when not logged in; the member code is derived
                    // from the token only on the logged-in path.
                    if (isLogin) {
                        AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                    }
                    doAction(action, bundle1);
                }
                AppConstant.isSecondJump = true;
            } else {
                // A parameter without an action is handled the same as no parameter at all.
                if (isLogin) {
                    AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                    doAction("OPEN_MAIN", null);
                } else {
                    InitDataUtil.clearData(GuideActivity.this);
                    bundle1.putString("type", "guide");
                    doAction("OPEN_LOGIN", bundle1);
                }
            }
        } else {
            if (isLogin) {
                AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                doAction("OPEN_MAIN", null);
            } else {
                InitDataUtil.clearData(GuideActivity.this);
                bundle1.putString("type", "guide");
                doAction("OPEN_LOGIN", bundle1);
            }
        }
        // Device, account and version fields are joined with underscores, then a colon and the
        // Bluetooth name; memberCode is only refreshed above on the logged-in path.
        AppConstant.extraInformation = AppConstant.macAddress + "_" + AppConstant.comboCode +
                "_" + AppConstant.agentCode + "_" + AppConstant.userCode + "_" +
                AppConstant.memberCode + "_" + AppConstant.versionName + "_" + Build.MODEL + ":" +
                Settings.Secure.getString(getContentResolver(), "bluetooth_name");
        // The user identifier is "M" plus the member code when logged in, otherwise "U" plus the
        // user code.
        ReportUtil.getInstance().PowerOn(AppConstant.macAddress, AppConstant.phoneIP,
                isLogin ? "M" + AppConstant.memberCode : "U" + AppConstant.userCode,
                AppConstant.externalUserCode, "TV===APK===AndroidOS===" + Build.VERSION.RELEASE,
                AppConstant.comboCode, AppConstant.agentCode,
                AppConstant.versionName + "===" + AppConstant.recentlyPatchVersion, "0",
                AppConstant.REPORT_BASE_URL);
        finish();
    }

    private void startRecommend() {
        rlRecommend.setVisibility(View.VISIBLE);
        imgList = new ArrayList<>();
        // One full-size ImageView per poster, loaded by Glide with a cross-fade, so pager
        // positions match list indices.
        for (int i = 0; i < recommendList.size(); i++) {
            ExitRecommendData recommendData = recommendList.get(i);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setClickable(true);
            GlideApp.with(this).load(recommendData.getPosterUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
            imgList.add(imageView);
        }

        //轮播图图片适配器
        GuideRecomAdapter viewpagerAdapter = new GuideRecomAdapter(imgList);
        viewPager.setAdapter(viewpagerAdapter);

        startTimerDisposable();

        // Focus goes to the countdown button so that a remote confirm press triggers its click
        // handler.
        tvTime.requestFocus();

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The pager's current item selects the poster; an OPEN_AD poster ignores the
                // click, and the timer keeps running.
                ExitRecommendData recommendData = recommendList.get(viewPager.getCurrentItem());
                if (TextUtils.equals(recommendData.getAction(), "OPEN_AD")) {
                    return;
                }
                String assetCode;
                // For web and player actions the open URL is passed as the code instead of the
                // asset code.
                if (TextUtils.equals(recommendData.getAction(), "OPEN_H5")
                        || TextUtils.equals(recommendData.getAction(), "OPEN_LIVE_PLAYER")
                        || TextUtils.equals(recommendData.getAction(), "OPEN_TV_PLAYER")) {
                    assetCode = recommendData.getOpenUrl();
                } else {
                    assetCode = recommendData.getAssetCode();
                }
                bundle.putString("param", "action=" + recommendData.getAction() + "&code=" + assetCode + "&returnType="+"home");

                AppConstant.isSecondJump = true;
                goNextPageAfterRecommend(bundle);
                disposableTimerDisposable();
                finish();
            }
        });
    }

    private void startTimerDisposable() {
        disposableTimerDisposable();
        // Each poster's skip value sets its display time in seconds: a skip of 5 gives 5 seconds,
        // and a skip of 0 gives MAX_TIME (3).
        if (recommendList != null && recommendList.size() > currentRecommendIndex) {
            countdown = recommendList.get(currentRecommendIndex).getSkip() == 0 ? MAX_TIME : recommendList.get(currentRecommendIndex).getSkip();
        }
        // The first tick comes one second after subscribing and then every second; ticks are
        // produced on the io scheduler but handled on the main thread so views can be touched.
        timerDisposable = Flowable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(num -> {
                    // With countdown 3, the first two ticks show 2 and 1, and the third tick at 3
                    // seconds advances to the next poster.
                    countdown--;
                    if (countdown > 0) {
                        tvTime.setText("倒计时：" + countdown);
                        Log.e(TAG, "startTimerDisposable: countdown=" + countdown + "\n" + tvTime.getText());
                    } else {
                        currentRecommendIndex++;
                        // imgList was built with one view per poster, so this bound matches the
                        // poster list. With an empty list, countdown stays at 3 and the third tick
                        // navigates straight on.
                        if (currentRecommendIndex < imgList.size()) {
                            countdown = recommendList.get(currentRecommendIndex).getSkip() == 0 ? MAX_TIME : recommendList.get(currentRecommendIndex).getSkip();
                            tvTime.setText("倒计时：" + countdown);
                            viewPager.setCurrentItem(currentRecommendIndex);
                            tvTime.requestFocus();
                        } else {
                            disposableTimerDisposable();
                            goNextPageAfterRecommend(null);
                        }
                    }
                }, throwable -> {
                    disposableTimerDisposable();
                    goNextPageAfterRecommend(null);
                });
    }

    private void disposableTimerDisposable() {
        if (timerDisposable != null) {
            // The field is nulled after disposing, so repeated calls do nothing and
            // startTimerDisposable can start a fresh timer.
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on every press, so the splash cannot be left with the back key; other
        // keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
