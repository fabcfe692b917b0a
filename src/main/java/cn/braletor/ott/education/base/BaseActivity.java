/*
 * Base for the app's screens. onCreate keeps the screen on, inflates the subclass layout and calls
 * the subclass hooks in a fixed order, wiring the presenter to the lifecycle in between. Each
 * activity also registers with EventBus and with its own broadcast receiver, so a Home press or a
 * posted FinlshAppEvent closes every open screen and ends the process. doAction maps action
 * strings to target activities and forwards a bundle to them. Shared helpers show and hide a
 * loading animation and a single error dialog, and dispatchKeyEvent decides what Back does when
 * AppConstant.isSecondJump is set.
 */
package cn.braletor.ott.education.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import java.lang.reflect.Method;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.event.FinlshAppEvent;
import cn.braletor.ott.education.listener.PointClickListener;
import cn.braletor.ott.education.mvp.view.AboutUsActivity;
import cn.braletor.ott.education.mvp.view.AgreementActivity;
import cn.braletor.ott.education.mvp.view.CardKeyActivity;
import cn.braletor.ott.education.mvp.view.CardKeyCourseSelectActivity;
import cn.braletor.ott.education.mvp.view.CardKeyPriceSelectActivity;
import cn.braletor.ott.education.mvp.view.CardKeySelectActivity;
import cn.braletor.ott.education.mvp.view.CarouselActivity;
import cn.braletor.ott.education.mvp.view.ChooseActivity;
import cn.braletor.ott.education.mvp.view.CommonH5Activity;
import cn.braletor.ott.education.mvp.view.CouponActivity;
import cn.braletor.ott.education.mvp.view.DetailPlayerActivity;
import cn.braletor.ott.education.mvp.view.GuideActivity;
import cn.braletor.ott.education.mvp.view.ListActivity;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.mvp.view.MyCourseActivity;
import cn.braletor.ott.education.mvp.view.MyMessageActivivy;
import cn.braletor.ott.education.mvp.view.MyOrderActivity;
import cn.braletor.ott.education.mvp.view.OrderCodeActivity;
import cn.braletor.ott.education.mvp.view.OrderDetailActivity;
import cn.braletor.ott.education.mvp.view.OrderListActivity;
import cn.braletor.ott.education.mvp.view.OrderPayDetailActivity;
import cn.braletor.ott.education.mvp.view.OrderPriceActivity;
import cn.braletor.ott.education.mvp.view.OrderQrCodeActivity;
import cn.braletor.ott.education.mvp.view.OrderVipActivity;
import cn.braletor.ott.education.mvp.view.PPTVOrderVipActivity;
import cn.braletor.ott.education.mvp.view.PersonalActivity;
import cn.braletor.ott.education.mvp.view.PlayHistoryActivity;
import cn.braletor.ott.education.mvp.view.PlayerActivity;
import cn.braletor.ott.education.mvp.view.SearchActivity;
import cn.braletor.ott.education.mvp.view.SpecialActivity;
import cn.braletor.ott.education.mvp.view.SpecialFActivity;
import cn.braletor.ott.education.mvp.view.SpecialGActivity;
import cn.braletor.ott.education.mvp.view.StudentDataActivity;
import cn.braletor.ott.education.mvp.view.UpgradeActivity;
import cn.braletor.ott.education.service.AAAService;
import cn.braletor.ott.education.utils.RxLifecycleUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.YkPointDialog;

import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.uber.autodispose.AutoDisposeConverter;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * P is the presenter type. Implementing PointClickListener lets this activity receive the error
 * dialog's click in pointClick.
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements IActivity, PointClickListener {

    /**
     * Created by the subclass in initPresenter. When it stays null, initLifecycleObserver skips it
     * and no lifecycle events reach a presenter.
     */
    protected P presenter;

    /**
     * Only one error dialog is kept. showErrorPop creates a new one only when the previous one is
     * no longer showing.
     */
    private YkPointDialog pointDialog;
    /**
     * Looked up lazily by showLoading from R.id.iv_loading_base. Until then, hideLoading and
     * isLoading treat it as absent.
     */
    protected ImageView ivLoading;
    /**
     * Filled in initHomeEvent from the launching intent's "returnType" extra. It stays null when
     * that key is missing.
     */
    private String returnType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutId());
        // initPresenter must run before initLifecycleObserver, which only attaches a presenter
        // that is already assigned. initHomeEvent runs before initData, so returnType is already
        // read when subclasses load data.
        initPresenter();
        initLifecycleObserver(getLifecycle());
        initView();
        initListener();
        initHomeEvent();
        initData();

    }


    /**
     * Returns an AutoDispose converter from RxLifecycleUtils tied to this activity, for use with
     * an Rx stream's as(...) call.
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return RxLifecycleUtils.bindLifecycle(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 初始化lifecycleOwner
     *
     * @param lifecycle
     */
    protected void initLifecycleObserver(Lifecycle lifecycle) {
        if (presenter != null) {
            // The presenter gets this activity as its owner and is added as an observer, so it
            // receives each later lifecycle event of this activity.
            presenter.setLifecycleOwner(this);
            lifecycle.addObserver(presenter);
        }
    }

    /**
     * 监听退出程序事件
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(FinlshAppEvent event) {
        // Only events built with kill set to true close this screen. Others are ignored.
        if (event.isKill())
            this.finish();
    }

    /**
     * 监听手机 Home 键
     */
    private void initHomeEvent() {
        // Undone in onDestroy. EventBus throws if the same object registers twice, so this must
        // run only once per instance.
        EventBus.getDefault().register(this);

        IntentFilter iFilter = new IntentFilter();
        // The system broadcasts ACTION_CLOSE_SYSTEM_DIALOGS for several causes, one of which is a
        // Home press. The "reason" extra tells which cause it was.
        iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        iFilter.addAction("ACTION_HOME");
        registerReceiver(mHomeKeyEventReceiver, iFilter);

        Bundle bundle = getIntent().getExtras();
        // The extra is read only when present, so an intent without it leaves returnType null.
        if (bundle != null && bundle.containsKey("returnType"))
            returnType = bundle.getString("returnType");
    }

    /**
     * Every activity built on this class owns one of these receivers, so a single Home press
     * reaches each live screen and each one calls finishApp.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Only the system close-dialogs action is acted on. Broadcasts with the ACTION_HOME
            // action also arrive but match no branch.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // TextUtils.equals tolerates a missing reason, so other close-dialog causes fall
                // through without effect.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台
                    ReportUtil.getInstance().PowerOff();
                    // The report call just above runs before this, because finishApp schedules the
                    // process to be killed.
                    finishApp();
                }
            }
        }
    };


    protected void doAction(String action, Bundle bundle) {
        // A null or empty action shows the "not yet open" toast and starts nothing, the same as an
        // unknown action in the default branch.
        if (TextUtils.isEmpty(action)) {
            Toast.makeText(this, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
            return;
        }

        // A null bundle is replaced. A caller's bundle is changed in place, so it also keeps the
        // "action" entry added below.
        if (bundle == null)
            bundle = new Bundle();
        // Every page started here receives the action string under the "action" key.
        bundle.putString("action", action);

        switch (action) {
            case "OPEN_LOGIN":
                startPage(LoginActivity.class, bundle);
                break;
            case "OPEN_MAIN":
                startPage(MainActivity.class, bundle);
                break;
            case "OPEN_PROGRAM_LIST":
                // Without a non-empty "code" extra, nothing opens and no toast is shown. For
                // example, doAction("OPEN_PROGRAM_LIST", null) just returns.
                if (!TextUtils.isEmpty(bundle.getString("code")))
                    startPage(ListActivity.class, bundle);
                break;

            case "OPEN_SEARCH":
                startPage(SearchActivity.class, bundle);
                break;
            case "OPEN_CHOOSE":
                startPage(ChooseActivity.class, bundle);
                break;
            case "OPEN_ABOUT_US":  //关于我们
                startPage(AboutUsActivity.class, bundle);
                break;
            // Both template actions open the same page. Only the "action" extra differs between
            // them.
            case "OPEN_SPECIAL_TEMPLATE_0":
            case "OPEN_SPECIAL_TEMPLATE_1":
                startPage(SpecialActivity.class, bundle);
                break;

            case "TEMPLATE_F":
                startPage(SpecialFActivity.class, bundle);
                break;
            case "TEMPLATE_G":
                startPage(SpecialGActivity.class, bundle);
                break;

            case "OPEN_FAVOR":
                startPage(PersonalActivity.class, bundle);  // 我的收藏
                break;
            case "OPEN_PLAY_HISTORY":
                startPage(PlayHistoryActivity.class, bundle);
                break;

            case "OPEN_UPGRADE":
                startPage(UpgradeActivity.class, bundle);
                break;

            case "OPEN_DETAIL":
                startPage(DetailPlayerActivity.class, bundle);
                break;
            case "OPEN_H5":
                startPage(CommonH5Activity.class, bundle);
                break;

            case "OPEN_ORDER_ALL": // 套餐
                startPage(PPTVOrderVipActivity.class, bundle);
                break;
            case "OPEN_ORDER_VIP":
                startPage(OrderVipActivity.class, bundle);
                break;

            case "OPEN_ORDER_PRICE":
                startPage(OrderPriceActivity.class, bundle);
                break;

            case "OPEN_ORDER_CODE":
                startPage(OrderCodeActivity.class, bundle);
                break;

            case "OPEN_ORDER_QR_CODE":
                startPage(OrderQrCodeActivity.class, bundle);
                break;

            case "OPEN_ORDER_LIST":
                startPage(OrderListActivity.class, bundle);
                break;

            case "OPEN_ORDER_DETAIL":
                startPage(OrderDetailActivity.class, bundle);
                break;

            case "OPEN_ORDER_PAY_DETAIL":
                startPage(OrderPayDetailActivity.class, bundle);
                break;

            case "OPEN_TV_PLAYER":
                // TV and live playback share PlayerActivity. Only this path adds isTvPlay=true, so
                // the live path leaves that key unset.
                bundle.putBoolean("isTvPlay", true);
                startPage(PlayerActivity.class, bundle);
                break;
            case "OPEN_LIVE_PLAYER":
                startPage(PlayerActivity.class, bundle);
                break;
            case "OPEN_STUDENT_DATA"://学生学情

                startPage(StudentDataActivity.class, bundle);
                break;

            case "OPEN_COUPON"://优惠券
                startPage(CouponActivity.class, bundle);
                break;
            case "OPEN_MY_ORDER"://我的订单
                startPage(MyOrderActivity.class, bundle);
                break;
            case "OPEN_CARD_KEY":
                startPage(CardKeyActivity.class, bundle);
                break;

            case "OPEN_CARD_KEY_SELECT":
                startPage(CardKeySelectActivity.class, bundle);
                break;
            case "OPEN_CARD_KEY_COURSE_SELECT":
                startPage(CardKeyCourseSelectActivity.class, bundle);
                break;
            case "OPEN_CARD_KEY_PRICE_SELECT":
                startPage(CardKeyPriceSelectActivity.class, bundle);
                break;


            // These two actions are accepted but do nothing: no page opens and no toast is shown.
            case "OPEN_MEMBER_CENTER":
            case "OPEN_DREDGE_VIP":
                break;

            case "OPEN_MY_COURSE":
                startPage(MyCourseActivity.class, bundle);
                break;
            case "OPEN_ROTATION":
                startPage(CarouselActivity.class, bundle);
                break;
            case "OPEN_MESSAGE":
                startPage(MyMessageActivivy.class, bundle);
                break;

            case "OPEN_AGREEMENT":
                startPage(AgreementActivity.class, bundle);
                break;

            default:
                Toast.makeText(this, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void startPage(Class cs, Bundle bundle) {
        // Each call starts the target class with the bundle's entries as intent extras.
        Intent intent = new Intent(this, cs);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void startForResultPage(Class cs, Bundle bundle) {
        Intent intent = new Intent(this, cs);
        intent.putExtras(bundle);
        // Request code 1 is the value onActivityResult receives for a page started here.
        startActivityForResult(intent, 1);
    }

    @Override
    public void showLoading() {
        // The loading view is looked up on first use, so each layout given by getLayoutId is
        // expected to contain iv_loading_base.
        if (ivLoading == null)
            ivLoading = findViewById(R.id.iv_loading_base);
        // Returning early when the view is already visible keeps repeated calls from restarting
        // the running animation.
        if (ivLoading.getVisibility() == View.VISIBLE) {
            return;
        } else {
            ivLoading.setVisibility(View.VISIBLE);
            // The background is cast to AnimationDrawable, so it must be a frame animation
            // drawable. A null background skips the start.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getBackground();
            if (animationDrawable != null && !animationDrawable.isRunning())
                animationDrawable.start();
        }
    }

    @Override
    public void hideLoading() {
        if (ivLoading != null) {
            // INVISIBLE keeps the view's space in the layout. The animation is stopped as well so
            // it does not keep running while hidden.
            ivLoading.setVisibility(View.INVISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getBackground();
            if (animationDrawable != null && animationDrawable.isRunning())
                animationDrawable.stop();
        }
    }

    public boolean isLoading() {
        // Returns false until showLoading has run once, since the view is only looked up there.
        if (ivLoading != null && ivLoading.getVisibility() == View.VISIBLE) return true;
        return false;
    }

    protected void showErrorPop(String code, String msg) {
        // While an error dialog is showing, later errors are dropped rather than stacked.
        if (pointDialog != null && pointDialog.isShowing())
            return;

        // The code and message go to a full-screen dialog whose click is routed back to
        // pointClick, which closes this activity.
        pointDialog = new YkPointDialog(this, R.style.Dialog_Fullscreen, code, msg);
        pointDialog.setPointClickListener(this);
        pointDialog.show();
        // Hiding the loading view keeps the animation from running behind the dialog.
        hideLoading();
    }

    protected void dismissDialog() {
        if (pointDialog != null)
            pointDialog.dismiss();
    }


    @Override
    public void pointClick() {
        // Confirming the error dialog leaves this screen.
        finish();
    }


    /**
     * 初始化Presenter
     */
    protected abstract void initPresenter();

    /**
     * 绑定布局文件id
     *
     * @return
     */
    protected abstract int getLayoutId();


    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    protected abstract void initListener();


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the register call in initHomeEvent. A destroyed activity left registered would
        // still receive FinlshAppEvent.
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps the dialog from outliving its activity's window.
        if (pointDialog != null)
            pointDialog.dismiss();

        // The field is set when the object is built and never reassigned here, so this removes the
        // receiver added in initHomeEvent.
        if (mHomeKeyEventReceiver != null)
            unregisterReceiver(mHomeKeyEventReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //        友盟统计
        MobclickAgent.onResume(this);// 每个页面统计都需要加
    }

    @Override
    protected void onPause() {
        super.onPause();
        //        友盟统计
        MobclickAgent.onPause(this);// 每个页面统计都需要加
    }


    /**
     * 退出系统
     */
    public void finishApp() {
        // Every registered activity receives this event on the main thread and finishes itself
        // before the process is stopped.
        EventBus.getDefault().post(new FinlshAppEvent(true));
        dismissApp();
    }

    private void dismissApp() {
        // Stops AAAService and the Tinker patch service process before the delayed kill.
        stopService(new Intent(this, AAAService.class));
        TinkerServiceInternals.killTinkerPatchServiceProcess(this.getApplicationContext());
        // The process kill runs 100 ms later on this thread's looper rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 首先杀死当前进程
                android.os.Process.killProcess(android.os.Process.myPid());
                // 杀不死 就 退出jvm虚拟机
                System.exit(0);

                ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                try {
                    Class<?> classActivityManager = Class.forName("android.app.ActivityManager");
                    Method methodFoeceStopPackage = classActivityManager.getMethod("forceStopPackage", String.class);
                    methodFoeceStopPackage.invoke(am, getApplication().getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * 当终端按下返回键时,将会关闭整个应用或跳转到主界面
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is checked, so key-up never triggers these branches.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Special handling applies only when AppConstant.isSecondJump is set and this
                // activity is the last one in its task. Otherwise Back behaves as usual.
                if (AppConstant.isSecondJump && isTaskRoot()) {
                    // With returnHome set to "home", the first Back on a root page other than
                    // login, guide, main or upgrade opens MainActivity, sets isOpenHome and clears
                    // returnHome. The event then still passes to the default handling.
                    if (TextUtils.equals("home", AppConstant.returnHome)) {
                        if (!(this instanceof LoginActivity || this instanceof GuideActivity || this instanceof MainActivity|| this instanceof UpgradeActivity)) {
                            doAction("OPEN_MAIN", null);
                            AppConstant.isOpenHome = true;
                            AppConstant.returnHome = "";
                            Log.d("Basefinish", "finish: ");
                        }

                    } else {
                        // If MainActivity was never opened this way and this page is not main,
                        // login or guide, Back stops the services, kills the process and consumes
                        // the event. For example, with isSecondJump true, returnHome "" and
                        // isOpenHome false, Back on a root list page ends the process.
                        if (!AppConstant.isOpenHome && !(this instanceof MainActivity) && !(this instanceof LoginActivity) && !(this instanceof GuideActivity)) {
                            Log.d("Basefinish", "finishApp: " + getLocalClassName());
                            dismissApp();
                            return true;
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    protected void setFnKeyCallback(FnKeyCallback callback) {
        // Replaces this window's callback, which is the activity by default. Window events, keys
        // included, then go to the given callback and reach dispatchKeyEvent here only if it
        // forwards them.
        getWindow().setCallback(callback);//设置回调
    }

}
