/*
 * Login screen with phone and password fields plus buttons for login, registration and password
 * recovery. A login click checks the network, the phone number format and the password length,
 * shows the activity's progress dialog and sends the credentials to AccountService. The result
 * returns through a callback whose handlers move to the UI thread. They report to the shared login
 * callback in LoginPayState, hide the progress dialog and show a toast, and on success they finish
 * the activity. Registration and recovery replace this fragment with a RegisterFragment through
 * the hosting BaseActivity, which every cast here assumes.
 */
package com.obrilor.sdk.internal.ui;

import app.account.LoginPayState;
import app.account.ResultCallback;
import app.account.model.result.LoginResult;
import app.response.Common2Response;
import app.task.AccountService;
import app.device.AppInfoUtils;
import app.device.Analytics;
import app.device.DeviceUtils2;
import app.device.NetworkUtils;
import app.device.SystemProperties2;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obrilor.sdk.account.R;
import com.obrilor.sdk.api.GameAccount;

import java.util.Locale;

public class LoginFragment extends Fragment implements View.OnClickListener {
    private EditText usernameInput;
    private EditText passwordInput;
    private Button loginButton;
    private Button registerButton;
    private Button forgetButton;

    /**
     * Phone number used to prefill the username field; null or empty leaves the field blank.
     */
    private String phone;

    /**
     * No-argument constructor used when the framework recreates the fragment. A fragment created
     * this way has phone null.
     */
    public LoginFragment() {
    }

    public LoginFragment(String param) {
        phone = param;
    }


    /**
     * 登录
     */
    private void doLogin2() {
        // Tracked before any check, so a start is recorded even when validation below fails.
        Analytics.trackLoginStart(getActivity(), usernameInput.getText().toString(), 3);

        // Each failed check shows a toast, logs it and returns before the progress dialog is
        // shown, so nothing needs undoing.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.toast_invalid_network, Toast.LENGTH_SHORT).show();
            Log.i("LoginFragment", "doLogin(), " + getActivity().getString(R.string.toast_invalid_network));
            return;
        }

        String userName = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (!DeviceUtils2.isValidPhoneNumber(userName)) {
            Toast.makeText(getActivity(), R.string.toast_invalid_login_phone, Toast.LENGTH_SHORT).show();
            Log.i("LoginFragment", "doLogin(), " + getActivity().getString(R.string.toast_invalid_login_phone));
            return;
        }
        if (!DeviceUtils2.isValidPasswordLength(password)) {
            Toast.makeText(getActivity(), R.string.toast_invalid_register_pwd, Toast.LENGTH_SHORT).show();
            Log.i("LoginFragment", "doLogin(), " + getActivity().getString(R.string.toast_invalid_register_pwd));
            return;
        }

        ((BaseActivity) getActivity()).showProgress(true);
        // Builds the request with type 3, the entered phone and password, and a null fourth
        // argument.
        LoginResult loginResult = new LoginResult(3, userName, password, null);
        // The success and failure handlers post their UI work with runOnUiThread, so they work
        // from whichever thread delivers this callback.
        AccountService.getInstance().resetPassword(loginResult, new ResultCallback<Common2Response>() {

            @Override
            public void onSuccess(Common2Response result) {
                // The result is handled before analytics. The null check skips tracking once the
                // fragment is detached; the tracked name is read again from the field, not taken
                // from the submitted value.
                onLoginSuccess2(result);
                Activity activity = getActivity();
                if (activity != null) {
                    Analytics.trackLoginSuccess(getActivity(), usernameInput.getText().toString(), 3);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                onLoginFailed2(code, message);
                Activity activity = getActivity();
                if (activity != null) {
                    Analytics.trackLoginFailure(getActivity(), usernameInput.getText().toString(),
                            3, code);
                }
            }
        });
    }


    /**
     * Returns early when the fragment is detached, so in that case neither the login callback nor
     * the toast runs.
     */
    private void onLoginFailed2(final int errCode, final String message) {
        Activity activity = getActivity();
        if (activity == null) {
            Log.i("LoginFragment", "onLoginFailed, getActivity() is null.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The game's callback is notified first, before the activity is checked again
                // inside run.
                if (LoginPayState.INSTANCE.getLoginCallback() != null) {
                    LoginPayState.INSTANCE.getLoginCallback().onLoginFailed(
                            errCode,
                            message);
                }

                String msg = null;
                Activity activity = getActivity();
                // If the fragment is detached by now, only a log line is written; the activity's
                // onDestroy later dismisses the progress dialog.
                if (activity == null) {
                    msg = "onLoginFailed, run(), getActivity() is null.";
                } else {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.showProgress(false);
                    int msgId = R.string.toast_login_failed;
                    // errCode 1403 selects the unregistered-account toast, 1304 the wrong-password
                    // toast, and any other code the generic failure toast.
                    if (errCode == 1403) {
                        msgId = R.string.toast_login_failed_unregister;
                    } else if (errCode == 1304) {
                        msgId = R.string.toast_login_failed_incorrect_pwd;
                    }
                    Toast.makeText(activity, msgId, Toast.LENGTH_SHORT).show();
                    msg = "onLoginFailed(), login failed, errCode=" + errCode + ", msg=" + message;
                }
                Log.i("LoginFragment", msg);
            }
        });
    }

    /**
     * As with failure, a detached fragment drops the result before the login callback is told.
     */
    private void onLoginSuccess2(final Common2Response response) {
        Activity activity = getActivity();
        if (activity == null) {
            Log.i("LoginFragment", "onLoginSuccess, getActivity() is null.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LoginPayState.INSTANCE.getLoginCallback() != null) {
                    // GameAccount takes the response's user name, user type, game login id and
                    // password, in that order.
                    LoginPayState.INSTANCE.getLoginCallback().onLoginSuccess(
                            new GameAccount(response.getFunUserName(),
                                    response.getFunUserType(),
                                    response.getGameLoginId(),
                                    response.getGamePwd()));
                }


                Activity activity = getActivity();
                if (activity == null) {
                    Log.i("LoginFragment", "onLoginSuccess, run(), getActivity() is null.");
                    return;
                }
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.showProgress(false);
                Toast.makeText(activity, R.string.toast_login_success, Toast.LENGTH_SHORT).show();
                Log.i("LoginFragment", "onLoginSuccess(), login success");
                // Finishing runs BaseActivity.onDestroy, which clears LoginPayState; the login
                // callback has already been notified above.
                activity.finish();
            }
        });


    }

    private void bindViews(View view) {
        usernameInput = view.findViewById(R.id.edittext_username);
        passwordInput = view.findViewById(R.id.edittext_password);
        loginButton = view.findViewById(R.id.login);
        registerButton = view.findViewById(R.id.register);
        forgetButton = view.findViewById(R.id.pwd_forget);

        TextView subtitle = view.findViewById(R.id.setting_subtitle);
        // Reads a system build property. When the brand contains any of three listed substrings,
        // compared in lower case under the default locale, the subtitle is blanked.
        String brand = SystemProperties2.getProperty("ro.build.brand");
        if (brand != null
                && (brand.toLowerCase(Locale.getDefault()).contains("cvte") ||
                brand.toLowerCase(Locale.getDefault()).contains("cultraview")
                || brand.toLowerCase(Locale.getDefault()).contains("toptech"))) {
            subtitle.setText("");
        } else if (DeviceUtils2.checkTvApp(getActivity())) {
            String appName = AppInfoUtils.getAppName(getActivity());

            if (appName != null) {
                // result is not used
                appName.contains("obrilor");
            }
        }

        // Both hints get the same absolute pixel size (dip false) from one dimension resource,
        // applied over the whole hint text.
        int userNameTextSize = getResources().getDimensionPixelSize(R.dimen.common_32px_text_size);
        SpannableString usernameHinit = new SpannableString(getResources().getString(R.string.hint_login_input_username));
        AbsoluteSizeSpan usernameTextSize = new AbsoluteSizeSpan(userNameTextSize, false);
        usernameHinit.setSpan(usernameTextSize, 0, usernameHinit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        usernameInput.setHint(new SpannedString(usernameHinit));

        SpannableString hintPwd = new SpannableString(getResources().getString(R.string.hint_input_password));
        AbsoluteSizeSpan pwdTextSize = new AbsoluteSizeSpan(userNameTextSize, false);
        hintPwd.setSpan(pwdTextSize, 0, hintPwd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordInput.setHint(new SpannedString(hintPwd));

        // A phone passed in from the activity or from a previous screen prefills the field.
        if (!TextUtils.isEmpty(phone))
            usernameInput.setText(phone);

        usernameInput.requestFocus();

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
    }

    /**
     * Whatever is typed in the username field, even an empty string, is passed to the recovery
     * screen, opened with type 3.
     */
    private void openForgetPassword() {
        String phone = usernameInput.getText().toString();
        ((BaseActivity) getActivity())
                .replaceFragment(new RegisterFragment(3, phone));
    }

    /**
     * Opens registration as type 1 with no phone. BaseActivity's back key turns a RegisterFragment
     * back into a LoginFragment.
     */
    private void openRegister() {
        ((BaseActivity) getActivity()).replaceFragment(new RegisterFragment(1));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.login == id) {
            doLogin2();
        } else if (R.id.register == id) {
            openRegister();
        } else if (R.id.pwd_forget == id) {
            openForgetPassword();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        bindViews(view);
        return view;
    }

}
