/*
 * First step of phone login: the user types a mobile number on an on-screen pad, the number is
 * checked against a pattern while it is typed, and the button asks the presenter to send a
 * verification code. currentPhone holds the number that last got a code successfully, and pressing
 * the button again with that same number skips the request and opens page 2 of LoginActivity
 * directly. The presenter answers through setVerifyCode or onError, and the tick icon and button
 * focus follow the validation result.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.LoginNumAdapter;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.LoginNumItemListener;
import cn.braletor.ott.education.mvp.contract.LoginPhoneContract;
import cn.braletor.ott.education.mvp.interactor.LoginPhoneModel;
import cn.braletor.ott.education.mvp.presenter.LoginPhonePresenter;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public class LoginPhoneFragment extends BaseFragment<LoginPhoneContract.Presenter> implements LoginPhoneContract.View,
        View.OnClickListener, TextWatcher {

    private String TAG = "LoginPhoneFragment";
    private EditText editPhone;
    private TextView btnCommon;
    private ImageView ivCorrect;
    private RecyclerView recyclerViewNum;
    private TextView tvCommonError;  // 登录页错误提示

    /**
     * Empty until the first successful code request, so the first press always sends a request.
     */
    private String currentPhone = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login_phone;
    }

    @Override
    protected void initView(View view) {
        editPhone = view.findViewById(R.id.edit_phone);
        ivCorrect = view.findViewById(R.id.iv_correct);
        recyclerViewNum = view.findViewById(R.id.recyclerView_num);
        btnCommon = view.findViewById(R.id.btn_common);
        tvCommonError = view.findViewById(R.id.tv_common_error);
    }

    @Override
    protected void initListener() {
        btnCommon.setOnClickListener(this);
        editPhone.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, RecyclerView.HORIZONTAL, false);
        recyclerViewNum.setLayoutManager(gridLayoutManager);
        LoginNumAdapter loginNumAdapter = new LoginNumAdapter();
        loginNumAdapter.setLoginNumItemListener(loginNumItemListener);
        recyclerViewNum.setAdapter(loginNumAdapter);
    }

    @Override
    public void setVerifyCode(String result) {
        // Recorded only on success, so after a failed request the next press with the same number
        // asks again.
        currentPhone = editPhone.getText().toString();

        ((LoginActivity) getActivity()).hideLoading();
        ((LoginActivity) getActivity()).onPageItemSelected(2);
    }

    @Override
    public void onError(ApiException e) {
        String errorType = e.getErrorName();
        // Only the code-request error name is handled here.
        if (AppConstant.LOGIN_REQUEST_PHONE_VRIFYCODE.equals(errorType)) {
            ((LoginActivity) getActivity()).hideLoading();
            showErrorAndYes(true, getResources().getString(R.string.login_two_verifyCode_error));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_common: // 获取验证码
                String phoneNum = editPhone.getText().toString();
                showErrorAndYes(false, "");

                if (phoneNum.equals(currentPhone)) { // 如果点击获取验证码的号码与上次获取的为同一个号码，则无需请求验证码 请求直接跳转到下个页面
                    ((LoginActivity) getActivity()).onPageItemSelected(2);
                } else {
                    requestGetVerifyCode(phoneNum);
                }

                // The typed number is reported on every press, whether or not a request is sent.
                ReportUtil.getInstance().Click("EDU_LOGIN_MOBILE_NUM", phoneNum, "", -1, -1);
                break;
        }
    }

    private LoginNumItemListener loginNumItemListener = new LoginNumItemListener() {
        @Override
        public void numItemClick(String value) {
            String currentStr = editPhone.getText().toString();
            // Setting the text fires afterTextChanged, so every key press revalidates the whole
            // number; the pad itself puts no limit on length.
            editPhone.setText(currentStr + value);
        }

        @Override
        public void deleteItemClick() {
            String currentStr = editPhone.getText().toString();
            if (!TextUtils.isEmpty(currentStr))
                editPhone.setText(currentStr.substring(0, currentStr.length() - 1));

            // Called even when nothing was deleted. Example: deleting from a valid 11-digit number
            // leaves 10, and afterTextChanged only hides the error at that length, so this call is
            // what removes the tick and disables the button.
            shwoTwoYesIcon(false);
        }

        @Override
        public void clearItemClick() {
            editPhone.setText("");
            shwoTwoYesIcon(false);
        }
    };

    /**
     * 获取验证码
     *
     * @param phoneNum
     */
    private void requestGetVerifyCode(String phoneNum) {
        // 请求验证码
        ((LoginActivity) getActivity()).showLoading("获取验证码…");
        presenter.getVerifyCode(phoneNum);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence str, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!TextUtils.isEmpty(editable)) {

            // Validation starts at 11 characters. "1381234567" (10) only hides the error,
            // "13812345678" matches and shows the tick, and a 12th digit fails the match, so the
            // error shows and the button is disabled.
            if (editable.length() > 10) {
                boolean isRight = isMobileNO(editable.toString());
                if (isRight) {
                    showErrorAndYes(false, "");
                    shwoTwoYesIcon(true);
                } else {
                    showErrorAndYes(true, getResources().getString(R.string.login_two_error_str));
                    shwoTwoYesIcon(false);
                }
            } else {
                showErrorAndYes(false, "");
            }
        } else {
            showErrorAndYes(false, "");
        }
    }

    public static boolean isMobileNO(String mobiles) {
        // matches() needs the whole string to fit: a leading 1, one character from the bracket
        // class, then exactly nine digits.
        String telRegex = "[1][3,4,5,6,7,8,9][0-9]{9}";   // 可接受的手机号格式
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }

    private void showErrorAndYes(boolean isShow, String msg) {
        if (isShow) {
            tvCommonError.setText(msg);
            tvCommonError.setVisibility(View.VISIBLE);
        } else {
            tvCommonError.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The tick and the button state always change together, so the button is focusable only while
     * the tick is shown.
     */
    private void shwoTwoYesIcon(boolean isShow) {
        if (isShow) {
            ivCorrect.setVisibility(View.VISIBLE);
            letCommonBtnAbleFocus(true);
        } else {
            ivCorrect.setVisibility(View.GONE);
            letCommonBtnAbleFocus(false);
        }
    }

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

    public String getCurrentPhone() {
        return currentPhone;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Clears a stale error when the page is shown again; the null check covers a call made
        // before initView has bound the views.
        if (!hidden) {
            if (tvCommonError != null)
                showErrorAndYes(false, "");
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPhonePresenter(this, new LoginPhoneModel());
    }

    public static LoginPhoneFragment newInstance() {
        LoginPhoneFragment fragment = new LoginPhoneFragment();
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
