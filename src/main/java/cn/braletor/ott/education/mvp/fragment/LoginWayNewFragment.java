/*
 * Shows a login-choice screen whose phone and visitor buttons work only after the user ticks an
 * agreement checkbox, tracked by ivAgree's selected state. The agreement is opened through
 * doAction when data first loads and again whenever the protocol text is clicked. It uses the same
 * LoginWayContract.View and LoginWayPresenter as the QR screen, but never requests a login URL and
 * leaves both QR callbacks empty. setLoginState is therefore the only view callback that does
 * anything.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.event.OutLoginEvent;
import cn.braletor.ott.education.mvp.contract.LoginWayContract;
import cn.braletor.ott.education.mvp.interactor.LoginWayModel;
import cn.braletor.ott.education.mvp.presenter.LoginWayPresenter;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class LoginWayNewFragment extends BaseFragment<LoginWayContract.Presenter> implements LoginWayContract.View, View.OnClickListener {
    private String TAG = "LoginWayNewFragment";
    private TextView btnPhoneLogin;
    private TextView btnVisitorLogin;
    /**
     * Stored by setShowBtnVisitor and applied in initView if the views did not exist yet.
     */
    private boolean isShowBtnVisitor = false;
    /**
     * Agreement checkbox. Its selected state alone decides whether login is allowed, and its
     * drawable is swapped to match on each click.
     */
    private ImageView ivAgree;
    private TextView tvProtocol;

    @Override
    protected void initView(View view) {
        tvProtocol = view.findViewById(R.id.tv_protocol);
        ivAgree = view.findViewById(R.id.iv_agree);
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
        tvProtocol.setOnClickListener(this);
        ivAgree.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        btnPhoneLogin.requestFocus();

        // Opens the agreement as soon as data loads, passing ifShowReadButton as true in the
        // bundle.
        Bundle bd = new Bundle();
        bd.putBoolean("ifShowReadButton", true);
        doAction("OPEN_AGREEMENT", bd);

        // INVISIBLE hides the visitor button but keeps its layout space, overriding a VISIBLE
        // applied from setShowBtnVisitor.
        if (AppConstant.isVisitorLog) {
            btnVisitorLogin.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginWayPresenter(this, new LoginWayModel());
    }

    public static LoginWayNewFragment newInstance() {
        return new LoginWayNewFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login_way_new;
    }

    @Override
    public void setQrImg(Bitmap bitmap) {

    }

    @Override
    public void setErrorQrView() {

    }

    @Override
    public void setLoginState(LoginData data) {
        //回调刷新
        EventBus.getDefault().post(new OutLoginEvent(true));
        // Same handling as LoginWayFragment.setLoginState: post the event, fill the globals,
        // derive memberCode, switch the reporting user, persist locally, then call goPage.
        AppConstant.isRefresh = true;

        //保存至全局变量
        AppConstant.hqhy_token = data.getToken();
        AppConstant.hqhy_exteranlId = data.getExteranlId();
        AppConstant.hqhy_way = data.getSource();
        AppConstant.hqhy_userName = data.getMemberName();
        AppConstant.hqhy_userPic = data.getMemberShowPicture();
        // Must follow the hqhy_token assignment because memberCode is computed from the token.
        AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
        //用户切换
        ReportUtil.getInstance().changeUser("M" + AppConstant.memberCode);
        //保存到本地
        YkSPUtil.put(getActivity().getApplicationContext(), "memberCode", AppConstant.memberCode);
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
                // Without the agreement ticked, a short toast asks the user to tick it, and
                // nothing is reported or opened.
                if (!ivAgree.isSelected()) {
                    Toast.makeText(getContext(), "请先勾选服务协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                ReportUtil.getInstance().Click("EDU_LOGIN_HOME_MOBILE", "", "", -1, -1);
                ((LoginActivity)getActivity()).onPageItemSelected(1);
                break;
            case R.id.btn_visitor_login:
                // Same agreement gate as phone login; visitor entry then only reports and calls
                // goPage, storing no login data.
                if (!ivAgree.isSelected()) {
                    Toast.makeText(getContext(), "请先勾选服务协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                ReportUtil.getInstance().Click("EDU_LOGIN_HOME_TOUR", "", "", -1, -1);
                ((LoginActivity)getActivity()).goPage();
                break;
            case R.id.tv_protocol:
                ReportUtil.getInstance().Click("EDU_LOGIN_HOME_SERVER", "", "", -1, -1);
                // Reopens the agreement with the same bundle that initData uses.
                Bundle bd = new Bundle();
                bd.putBoolean("ifShowReadButton", true);
                doAction("OPEN_AGREEMENT", bd);
                break;
            case R.id.iv_agree:
                // Toggles the agreement. The selected state and drawable change together, and each
                // direction reports its own click tag, so the tag shows whether the user ticked or
                // unticked.
                if (ivAgree.isSelected()) {
                    ivAgree.setSelected(false);
                    ivAgree.setImageResource(R.drawable.selector_focus_protocol_disagree);
                    ReportUtil.getInstance().Click("EDU_LOGIN_HOME_SERVER_SELECT", "", "", -1, -1);
                } else {
                    ivAgree.setSelected(true);
                    ivAgree.setImageResource(R.drawable.selector_focus_protocol_agree);
                    ReportUtil.getInstance().Click("EDU_LOGIN_HOME_SERVER_SELECTED", "", "", -1, -1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计：页面进入
        MobclickAgent.onPageStart("LoginWayFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计：页面走出
        MobclickAgent.onPageEnd("LoginWayFragment");
    }

    /**
     * Stores the flag and applies it immediately only when initView has already found the button.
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
}
