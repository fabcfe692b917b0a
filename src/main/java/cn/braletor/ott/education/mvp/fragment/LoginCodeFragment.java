/*
 * Second step of phone login: six digit boxes are filled from an on-screen number pad, a resend
 * countdown runs, and the phone number plus the entered code go to the presenter. The phone number
 * comes from the fragment arguments written by newInstance. codeIndex is state shared by the pad
 * listener, the boxes and the login button, because it counts filled boxes and picks the box that
 * the next digit or delete touches. The presenter answers through setVerifyCode, updateResend,
 * setPhoneLogin or onError, and each reply casts the host to LoginActivity, whose loading dialog
 * is shown before each request.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.LoginNumAdapter;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.event.OutLoginEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.LoginNumItemListener;
import cn.braletor.ott.education.mvp.contract.LoginCodeContract;
import cn.braletor.ott.education.mvp.interactor.LoginCodeModel;
import cn.braletor.ott.education.mvp.presenter.LoginCodePresenter;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class LoginCodeFragment extends BaseFragment<LoginCodeContract.Presenter> implements LoginCodeContract.View,
        View.OnClickListener {

    /**
     * Page name passed to MobclickAgent in onResume and onPause, so start and end events pair up.
     */
    private String TAG = "LoginCodeFragment";
    private TextView btnResend, tvInfo, btnCommon;
    private RecyclerView recyclerViewNum;
    private TextView tvCommonError;  // 登录页错误提示
    private TextView tvNumOne, tvNumTwo, tvNumThree, tvNumFour, tvNumFive, tvNumSix;

    /**
     * Number of filled digit boxes, from 0 to 6; it is also the index of the box the next digit
     * goes into.
     */
    private int codeIndex = 0;
    private String currentPhone = "";
    private int reSendDelayTime = 60;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login_code;
    }

    @Override
    protected void initView(View view) {
        btnResend = view.findViewById(R.id.btn_resend);
        tvInfo = view.findViewById(R.id.tv_info);
        recyclerViewNum = view.findViewById(R.id.recyclerView_num);

        btnCommon = view.findViewById(R.id.btn_common);
        tvCommonError = view.findViewById(R.id.tv_common_error);

        tvNumOne = view.findViewById(R.id.tv_num_one);
        tvNumTwo = view.findViewById(R.id.tv_num_two);
        tvNumThree = view.findViewById(R.id.tv_num_three);
        tvNumFour = view.findViewById(R.id.tv_num_four);
        tvNumFive = view.findViewById(R.id.tv_num_five);
        tvNumSix = view.findViewById(R.id.tv_num_six);
    }

    @Override
    protected void initListener() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to an empty string when the argument is missing, so the info text and
            // requests never see null.
            currentPhone = bundle.getString("phoneNum", "");
        }

        btnCommon.setText("登录");
        tvInfo.setText(getResources().getString(R.string.login_three_info) + currentPhone);

        btnCommon.setOnClickListener(this);
        btnResend.setOnClickListener(this);

        // The presenter drives the countdown from here on by calling updateResend with the
        // remaining seconds.
        presenter.startReSendRn(); // 开启重新发送倒计时
    }

    @Override
    protected void initData() {
        // With a horizontal orientation, the span count of 3 means three rows that run left to
        // right.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, RecyclerView.HORIZONTAL, false);
        recyclerViewNum.setLayoutManager(gridLayoutManager);
        LoginNumAdapter loginNumAdapter = new LoginNumAdapter();
        // Pad presses go to loginNumItemListener, which keeps codeIndex and the six boxes in step.
        loginNumAdapter.setLoginNumItemListener(loginNumItemListener);
        recyclerViewNum.setAdapter(loginNumAdapter);
    }

    @Override
    public void setVerifyCode(String result) {
        ((LoginActivity) getActivity()).hideLoading();

        // A resend succeeded, so the countdown starts again and the resend button is blocked until
        // it reaches zero.
        presenter.startReSendRn();
    }

    @Override
    public void setPhoneLogin(LoginData data) {
        // 手机验证码登录后续处理
        EventBus.getDefault().post(new OutLoginEvent(true));
        // The refresh flag is set and the logout event posted before the session fields change.
        AppConstant.isRefresh = true;

        // Success is reported with "Y"; the failed-login branch of onError reports the same event
        // with "N".
        ReportUtil.getInstance().Click("EDU_LOGIN_MOBILE_CODE", "Y", "", -1, -1);

        // Session fields are kept in AppConstant for the running app and mirrored to YkSPUtil
        // below under keys that match the field names.
        AppConstant.hqhy_token = data.getToken();
        AppConstant.hqhy_exteranlId = data.getExteranlId();
        AppConstant.hqhy_way = data.getSource();
        AppConstant.hqhy_userName = data.getMemberName();
        AppConstant.hqhy_userPic = data.getMemberShowPicture();

        // 通过Token解析得到会员码
        AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);

        // 本地存储用户信息
        YkSPUtil.put(getActivity().getApplicationContext(), "memberCode", AppConstant.memberCode);
        // The raw token from data is stored, and memberCode is stored separately after being
        // parsed from it.
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_token", data.getToken());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_exteranlId", data.getExteranlId());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_way", data.getSource());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_userName", data.getMemberName());
        YkSPUtil.put(getActivity().getApplicationContext(), "hqhy_userPic", data.getMemberShowPicture());

        // 登录成功 用户码+M上报
        ReportUtil.getInstance().changeUser("M" + AppConstant.memberCode);

        ((LoginActivity) getActivity()).goPage();
    }

    @Override
    public void updateResend(long time) {
        // At zero the button can take focus again with its original label; before that it shows
        // the seconds left, e.g. "42秒后重新发送".
        if (time == 0) {
            btnResend.setFocusable(true);
            btnResend.setText("重新发送");
        } else {
            btnResend.setFocusable(false);
            btnResend.setText(time + "秒后重新发送");
        }
    }

    @Override
    public void onError(ApiException e) {
        String errorType = e.getErrorName();
        ((LoginActivity) getActivity()).hideLoading();
        // Code-request failures show the verify-code error, and login failures show either the
        // login error or the no-network text depending on AppConstant.isNetConnect. Other error
        // names only hide the loading dialog.
        if (AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE.equals(errorType)) {
            showErrorAndYes(true, getResources().getString(R.string.login_two_verifyCode_error));
        } else if (AppConstant.LOGIN_REQUEST_PHONE_LOGIN.equals(errorType)) {
            if (AppConstant.isNetConnect)
                showErrorAndYes(true, getResources().getString(R.string.login_three_error_str));
            else
                showErrorAndYes(true, getResources().getString(R.string.no_network));

            ReportUtil.getInstance().Click("EDU_LOGIN_MOBILE_CODE", "N", "", -1, -1);
        }
    }

    /**
     * Disabling changes the views only when the button is still focusable, so repeated disables do
     * not reset the background again.
     */
    private void letCommonBtnAbleFocus(boolean isFocus) {
        if (isFocus) {
            btnCommon.setFocusable(true);
            btnCommon.setBackgroundResource(R.drawable.login_btn_bg_selector);
        } else {
            if (btnCommon.isFocusable()) {
                btnCommon.setFocusable(false);
                btnCommon.setBackgroundResource(R.drawable.login_common_btn_disabled_bg);
            }
        }
    }

    /**
     * INVISIBLE keeps the error line's space in the layout, so other views do not shift when it
     * appears.
     */
    private void showErrorAndYes(boolean isShow, String msg) {
        if (isShow) {
            tvCommonError.setText(msg);
            tvCommonError.setVisibility(View.VISIBLE);
        } else {
            tvCommonError.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_common:
                requestLogin();
                break;
            case R.id.btn_resend: // 重新发送验证码
                // 重新获取验证码
                requestGetVerifyCode();
                break;
        }
    }

    private LoginNumItemListener loginNumItemListener = new LoginNumItemListener() {
        @Override
        public void numItemClick(String value) {
            // Once all six boxes are filled, further digits are ignored until a delete or clear.
            if (codeIndex > 5)
                return;

            if (codeIndex == 0)
                tvNumOne.setText(value);
            else if (codeIndex == 1)
                tvNumTwo.setText(value);
            else if (codeIndex == 2)
                tvNumThree.setText(value);
            else if (codeIndex == 3)
                tvNumFour.setText(value);
            else if (codeIndex == 4)
                tvNumFive.setText(value);
            else if (codeIndex == 5) {
                tvNumSix.setText(value);
                // Only the sixth digit makes the login button focusable, so an incomplete code
                // cannot focus it.
                letCommonBtnAbleFocus(true);   // 进行是否可用状态刷新
            }
            codeIndex++;
        }

        @Override
        public void deleteItemClick() {
            // Nothing is filled, so there is nothing to delete and codeIndex stays at 0.
            if (codeIndex < 1)
                return;

            // Decrementing first makes codeIndex point at the last filled box. Example: with six
            // filled, 6 becomes 5 and tvNumSix is cleared; the code is now incomplete, so the
            // error is hidden and the button disabled.
            codeIndex--;
            if (codeIndex == 0)
                tvNumOne.setText("");
            else if (codeIndex == 1)
                tvNumTwo.setText("");
            else if (codeIndex == 2)
                tvNumThree.setText("");
            else if (codeIndex == 3)
                tvNumFour.setText("");
            else if (codeIndex == 4)
                tvNumFive.setText("");
            else if (codeIndex == 5) {
                tvNumSix.setText("");
                showErrorAndYes(false, "");  // 隐藏错误提示
                letCommonBtnAbleFocus(false); // 进行是否可用状态刷新
            }
        }

        @Override
        public void clearItemClick() {
            // Resets the count together with every box, so the next digit lands in the first box.
            codeIndex = 0;
            tvNumOne.setText("");
            tvNumTwo.setText("");
            tvNumThree.setText("");
            tvNumFour.setText("");
            tvNumFive.setText("");
            tvNumSix.setText("");
            showErrorAndYes(false, "");
            letCommonBtnAbleFocus(false); // 进行是否可用状态刷新
        }
    };

    /**
     * 请求登录
     */
    private void requestLogin() {
        ((LoginActivity) getActivity()).showLoading("正在登陆…");

        // 登陆
        String verifyCode = tvNumOne.getText().toString() + tvNumTwo.getText() + tvNumThree.getText() +
                tvNumFour.getText() + tvNumFive.getText() + tvNumSix.getText();
        // The code is joined from the boxes in order, and empty boxes add nothing to the string.
        presenter.getPhoneLogin(currentPhone, verifyCode);
    }

    /**
     * 获取验证码
     */
    private void requestGetVerifyCode() {
        ((LoginActivity) getActivity()).showLoading("获取验证码…");

        // Hides any error left from a previous attempt before the new request goes out.
        tvCommonError.setVisibility(View.INVISIBLE); // 首先隐藏错误提示
        presenter.getVerifyCode(currentPhone);
    }

    public String getCurrentPhone() {
        return currentPhone;
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginCodePresenter(this, new LoginCodeModel());
    }

    /**
     * The number is stored under "phoneNum", the key that initListener reads.
     */
    public static LoginCodeFragment newInstance(String phoneNum) {
        LoginCodeFragment fragment = new LoginCodeFragment();
        Bundle args = new Bundle();
        args.putString("phoneNum", phoneNum);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
