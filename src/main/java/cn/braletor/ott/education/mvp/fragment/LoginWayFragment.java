/*
 * Shows a QR-code login screen with phone and visitor login buttons, driven by a LoginWayPresenter
 * built over a LoginWayModel. When data loads, the presenter is asked for a login URL. It answers
 * through setQrImg with a bitmap, through setErrorQrView on failure, or through setLoginState once
 * a login succeeds. The first bitmap received is cached in mBitmap and reused by the refresh
 * button until onDestroy recycles it. A successful login is posted as an event, copied into
 * AppConstant globals and local storage, and then handed to the host LoginActivity through goPage.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.event.OutLoginEvent;
import cn.braletor.ott.education.mvp.contract.LoginWayContract;
import cn.braletor.ott.education.mvp.interactor.LoginWayModel;
import cn.braletor.ott.education.mvp.presenter.LoginWayPresenter;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * The host activity must be a LoginActivity, because the click and login handlers cast
 * getActivity() to it.
 */
public class LoginWayFragment extends BaseFragment<LoginWayContract.Presenter> implements LoginWayContract.View, View.OnClickListener {
    private String TAG = "LoginWayFragment";
    private ImageView ivWayIcon;
    private ImageView ivQr;
    private LinearLayout containerQr;
    private LinearLayout containerErrorQr;
    private TextView btnLoginRefresh;
    private TextView btnPhoneLogin;
    /**
     * Holds the first QR bitmap shown; while it is set, later bitmaps are ignored, and onDestroy
     * recycles it.
     */
    private Bitmap mBitmap;
    private TextView btnVisitorLogin;
    /**
     * setShowBtnVisitor may set this before the views exist, so initView applies the stored value
     * when the button is found.
     */
    private boolean isShowBtnVisitor = false;

    @Override
    protected void initView(View view) {
        ivWayIcon = view.findViewById(R.id.iv_way_icon);
        ivQr = view.findViewById(R.id.iv_qr);
        containerQr = view.findViewById(R.id.container_qr);
        containerErrorQr = view.findViewById(R.id.container_error_qr);
        btnLoginRefresh = view.findViewById(R.id.btn_login_refresh);
        btnPhoneLogin = view.findViewById(R.id.btn_phone_login);
        btnVisitorLogin = view.findViewById(R.id.btn_visitor_login);

        if (isShowBtnVisitor) {
            btnVisitorLogin.setVisibility(View.VISIBLE);
        } else {
            btnVisitorLogin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        btnPhoneLogin.setOnClickListener(this);
        btnVisitorLogin.setOnClickListener(this);
        btnLoginRefresh.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Requests the login URL, and the result comes back through setQrImg or setErrorQrView;
        // this relies on initPresenter having already created presenter.
        presenter.getLoginUrl(getActivity());
        btnPhoneLogin.requestFocus();

        // When AppConstant.isVisitorLog is set, INVISIBLE hides the visitor button but keeps its
        // layout space. This overrides a VISIBLE applied earlier from setShowBtnVisitor.
        if (AppConstant.isVisitorLog) {
            btnVisitorLogin.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginWayPresenter(this, new LoginWayModel());
    }

    public static LoginWayFragment newInstance() {
        return new LoginWayFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login_way;
    }

    @Override
    public void setQrImg(Bitmap bitmap) {
        // Only the first non-null bitmap is kept. A new bitmap passed while mBitmap is set is
        // dropped and the cached one is shown again, and a null argument likewise redisplays the
        // cache, which is how the refresh button uses it.
        if (mBitmap == null){
            mBitmap = bitmap;
        }
        containerErrorQr.setVisibility(View.GONE);
        containerQr.setVisibility(View.VISIBLE);
        ivQr.setImageBitmap(mBitmap);

        // Called on every display, including each redisplay of the cached bitmap.
        presenter.startValidQrTimer();
    }

    @Override
    public void setErrorQrView() {
        containerQr.setVisibility(View.GONE);
        containerErrorQr.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoginState(LoginData data) {
        //回调刷新
        EventBus.getDefault().post(new OutLoginEvent(true));
        // MyFragment.onResume reloads its lists while this global flag is true.
        AppConstant.isRefresh = true;

        //保存至全局变量
        AppConstant.hqhy_token = data.getToken();
        AppConstant.hqhy_exteranlId = data.getExteranlId();
        AppConstant.hqhy_way = data.getSource();
        AppConstant.hqhy_userName = data.getMemberName();
        AppConstant.hqhy_userPic = data.getMemberShowPicture();
        // Must come after the hqhy_token assignment because memberCode is computed from the token.
        // The reporting user is then switched to "M" followed by this code.
        AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
        //用户切换
        ReportUtil.getInstance().changeUser("M" + AppConstant.memberCode);
        //保存到本地
        YkSPUtil.put(getActivity().getApplicationContext(), "memberCode", AppConstant.memberCode);
        // Persists the same values under keys matching the AppConstant field names; getActivity()
        // must be non-null, so this only works while the fragment is attached.
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_token", data.getToken());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_exteranlId", data.getExteranlId());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_way", data.getSource());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_userName", data.getMemberName());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_userPic", data.getMemberShowPicture());

        ((LoginActivity)getActivity()).goPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_phone_login:
                ReportUtil.getInstance().Click("EDU_LOGIN_HOME_MOBILE", "", "", -1, -1);
                ((LoginActivity)getActivity()).onPageItemSelected(1);
                break;
            // Visitor entry only reports the click and calls goPage, leaving every AppConstant
            // login field untouched.
            case R.id.btn_visitor_login:
                ReportUtil.getInstance().Click("EDU_LOGIN_HOME_TOUR", "", "", -1, -1);
                ((LoginActivity)getActivity()).goPage();
                break;
            case R.id.btn_login_refresh:
                // With no cached bitmap, a new URL is requested. Otherwise the cached QR is
                // redisplayed through setQrImg(null), which also starts the timer again without
                // asking the presenter for a new URL.
                if (mBitmap == null) {
                    presenter.getLoginUrl(getActivity());
                } else {
                    setQrImg(null);
                }
                ReportUtil.getInstance().Click("EDU_LOGIN_QR_REF", "", "", -1, -1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the cached bitmap's pixels and clears the field, so a later setQrImg caches a
        // fresh bitmap instead of reusing a recycled one.
        if (mBitmap!=null){
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计：页面进入
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计：页面走出
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Stores the flag for initView and applies it at once when the views already exist; GONE
     * removes the button from the layout entirely.
     */
    public void setShowBtnVisitor(boolean showBtnVisitor) {
        isShowBtnVisitor = showBtnVisitor;
        if (btnVisitorLogin != null) {
            if (isShowBtnVisitor) {
                btnVisitorLogin.setVisibility(View.VISIBLE);
            } else {
                btnVisitorLogin.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the wallpaper into ivWayIcon with a cross-fade. This needs an attached activity and a
     * prior initView, since ivWayIcon is null before that.
     */
    public void setLoginForeWallpaper(String wallPaper) {
        GlideApp.with(getActivity())
                .load(wallPaper)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivWayIcon);
    }
}
