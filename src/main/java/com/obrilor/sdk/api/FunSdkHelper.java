/*
 * Single shared entry point a host app uses for init, login and payment. funInit stores the
 * application context, sets up the network layer with the device MAC and fetches a gateway key;
 * every later call relies on that stored context, so funInit must run first. Login calls record
 * the caller's callback in LoginPayState, then either open the BaseActivity login screen or run
 * funLogin with a stored or MAC-based account record, reporting start, success and failure to
 * Analytics. Payment calls check the order against the default account, open BaseActivity in pay
 * mode and keep the callbacks in LoginPayState; funOnPayOrderCompleted later broadcasts the
 * result.
 */
package com.obrilor.sdk.api;

import app.account.AccountManager;
import app.account.AppConfig;
import app.account.LoginPayState;
import app.account.MacUserManager;
import app.account.ResultCallback;
import app.response.Common2Response;
import app.response.LoginResponse;
import app.account.model.result.LoginRequest;
import app.account.model.result.LoginResult;
import app.task.AccountService;
import app.device.Analytics;
import app.device.DeviceUtils2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.obrilor.sdk.account.R;
import com.obrilor.sdk.api.callback.IFunInitCallback;
import com.obrilor.sdk.api.callback.IFunLoginCallback;
import com.obrilor.sdk.api.callback.IFunPayOrderCallback;
import com.obrilor.sdk.api.callback.IFunPayResultCallback;
import com.obrilor.sdk.internal.ui.BaseActivity;
import com.obrilor.sdk.internal.ui.LoginEntryDialog;

import java.util.List;

import tv.fun.com.funnet.ApiManager;

public class FunSdkHelper {
    /**
     * Set only through testDebug and read by funInit when it decides whether a saved host replaces
     * AppConfig.baseUrl, so testDebug(true) has to be called before funInit to have any effect.
     */
    private boolean mDebug = false;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FunSdkHelper sHelper = null;
    /**
     * Assigned in funInit; every method that starts an activity, sends a broadcast or reads stored
     * accounts uses it.
     */
    private Context mAppContext;
    /**
     * Set by funIsHall; decides whether a login failure other than -1006 reaches the callback or
     * opens the login screen instead.
     */
    private boolean mIsHall;

    private FunSdkHelper() {
    }

    /**
     * Only sends the broadcast with the boolean under "result"; closing the pay screen depends on
     * a receiver registered for this action.
     */
    private void closePayOrderView(boolean isSuccess) {
        Intent it = new Intent("com.obrilor.sdk.ACTION_PAY_COMPLETED");
        it.putExtra("result", isSuccess);
        mAppContext.sendBroadcast(it);
    }

    private void funLogin(final LoginResult logicRequest, final IFunLoginCallback callback) {
        // A null request becomes a type 1 request with no other fields, the same type
        // funVistorLogin builds for MAC login.
        final LoginResult requestTmp = logicRequest != null ? logicRequest : new LoginResult(
                1, null, null, null);

        // statistics
        if (requestTmp.getType() == 1) {
            // Type 1 reports the device MAC as the identity, types 3 and 2 report the account
            // name, and any other type reports nothing; the same mapping is repeated for failure
            // and success below.
            Analytics.reportLoginStart(mAppContext, DeviceUtils2.getMacAddress(), 2);
        } else if (requestTmp.getType() == 3) {
            Analytics.reportLoginStart(mAppContext, requestTmp.getAccountName(), 3);
        } else if (requestTmp.getType() == 2) {
            Analytics.reportLoginStart(mAppContext, requestTmp.getAccountName(), 1);
        }

        // The request goes through AccountService.resetPassword; on success the response's user
        // name, user type, game login id and password become the GameAccount handed to the
        // callback.
        AccountService.getInstance().resetPassword(requestTmp, new ResultCallback<Common2Response>() {
            @Override
            public void onFailure(int code, String error) {
                // -1006 equals ResponseCode.E_TOKEN_NOT_EXIST; this code reaches the callback
                // whether or not the SDK runs in the hall.
                if (code == -1006) {
                    if (callback != null) {
                        callback.onLoginFailed(code, error);
                    }
                } else {
                    // Outside the hall, any other failure opens an empty login screen and the
                    // callback is not told; in the hall the callback gets the code and message.
                    if (!mIsHall) {
                        showLoginView(null);
                    } else if (callback != null) {
                        callback.onLoginFailed(code, error);
                    }
                }

                if (requestTmp.getType() == 1) {
                    Analytics.reportLoginFailure(mAppContext, DeviceUtils2.getMacAddress(), 2, code);
                } else if (requestTmp.getType() == 3) {
                    Analytics.reportLoginFailure(mAppContext, requestTmp.getAccountName(), 3, code);
                } else if (requestTmp.getType() == 2) {
                    Analytics.reportLoginFailure(mAppContext, requestTmp.getAccountName(), 1, code);
                }
            }

            @Override
            public void onSuccess(Common2Response response) {
                if (callback != null) {
                    callback.onLoginSuccess(new GameAccount(response.getFunUserName(),
                            response.getFunUserType(), response.getGameLoginId(),
                            response.getGamePwd()));
                }

                // statistics
                if (requestTmp.getType() == 1) {
                    Analytics.reportLoginSuccess(mAppContext, DeviceUtils2.getMacAddress(), 2);
                } else if (requestTmp.getType() == 3) {
                    Analytics.reportLoginSuccess(mAppContext, requestTmp.getAccountName(), 3);
                } else if (requestTmp.getType() == 2) {
                    Analytics.reportLoginSuccess(mAppContext, requestTmp.getAccountName(), 1);
                }
            }
        });
    }

    public static FunSdkHelper getInstance() {
        if (sHelper == null) {
            sHelper = new FunSdkHelper();
        }

        return sHelper;
    }

    /**
     * The phone extra is added only when non-empty, so null or "" opens a blank login screen;
     * FLAG_ACTIVITY_NEW_TASK is needed because the stored context need not be an Activity.
     */
    private void showLoginView(String phone) {
        Intent it = new Intent(mAppContext, BaseActivity.class);
        it.putExtra("op", "login");

        if (!TextUtils.isEmpty(phone)) {
            it.putExtra("phone", phone);
        }

        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mAppContext.startActivity(it);
    }

    /**
     * isAccountPay is true when called from funPayOrder and false from funPayOrderNoAccount; the
     * order travels as the Serializable extra "data".
     */
    private void showPayOrderView(PayOrderData data, boolean isAccountPay) {
        Intent it = new Intent(mAppContext, BaseActivity.class);
        it.putExtra("isAccountPay", isAccountPay);
        it.putExtra("data", data);
        it.putExtra("op", "pay");
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mAppContext.startActivity(it);
    }

    /**
     * 获取所有账号信息
     */
    public List<UserAccount> funGetAllAccount() {
        // Reads through AccountManager with the context from funInit, so calling this before
        // funInit passes a null context.
        return AccountManager.INSTANCE.getUserAccounts(mAppContext);
    }

    /**
     * 获取默认账号信息
     */
    public UserAccount funGetDefAccount() {
        return AccountManager.INSTANCE.getCurrentAccount(mAppContext);
    }

    /**
     * 初始化SDK
     */
    public void funInit(final Context context, final IFunInitCallback callback) {
        // Stored before anything else because the debug check, MAC lookup and ApiManager init
        // below all use it.
        this.mAppContext = context;
        AccountService.getInstance().setContext(context);

        // A non-empty "host" in the private sdk_config preferences replaces AppConfig.baseUrl; a
        // missing or empty value keeps the current one.
        if (testIsDebug()) {
            SharedPreferences sp = mAppContext.getSharedPreferences("sdk_config", Context.MODE_PRIVATE);
            String host = sp.getString("host", null);
            Log.i("sdkdev", "============host: " + host);
            if (!TextUtils.isEmpty(host)) {
                AppConfig.baseUrl = host;
            }
        }

        // Runs before ApiManager.init, which reads DeviceUtils2.getMacAddress on the next line.
        DeviceUtils2.getLocalMacAddress(mAppContext);
        ApiManager.getInstance().init(mAppContext.getPackageName(), "",
                DeviceUtils2.getMacAddress());
        MacUserManager.INSTANCE.ensureLogin(mAppContext);

        // Init counts as done only after the gateway fetch; on success the response data is set as
        // AccountService's app key before onInitSuccess(null), so code run from that callback sees
        // the key.
        AccountService.getInstance().fetchGateway(new ResultCallback<LoginResponse>() {
            @Override
            public void onFailure(int code, String error) {
                if (callback != null) {
                    callback.onInitFailed(code, error);
                }
            }

            @Override
            public void onSuccess(LoginResponse response) {
                AccountService.getInstance().setAppKey(response.getData());

                if (callback != null) {
                    callback.onInitSuccess(null);
                }
            }
        });
    }

    /**
     * Set running on play or Hall.
     *
     * @param is_hall true mean : running on Hall
     */
    public void funIsHall(boolean is_hall) {
        mIsHall = is_hall;
    }

    /**
     * 订单支付完成后通知sdk关闭支付界面
     *
     * @param result
     */
    public void funOnPayOrderCompleted(boolean result) {
        // The pay screen is closed first, then the result is reported with the default account's
        // name, or "" when there is no default account.
        closePayOrderView(result);

        String accountName = funGetDefAccount() == null ? "" : funGetDefAccount()
                .getAccountName();

        // 支付结果统计
        if (result) {
            Analytics.reportPaySuccess(mAppContext, accountName, 10);
        } else {
            Analytics.reportPayFailure(mAppContext, accountName, 10);
        }
    }

    /**
     * 支付订单
     */
    public void funPayOrder(PayOrderData data, IFunPayOrderCallback callback) {
        funPayOrder(data, callback, null);
    }

    /**
     * 支付订单
     */
    public void funPayOrder(PayOrderData data, IFunPayOrderCallback callback,
                            IFunPayResultCallback resultCallback) {
        // Checks run in order: a null order gives E_PARAM_INVALID, no default account gives
        // E_LOCAL_ACCOUNT_NOT_EXIST, and an account-name mismatch gives E_PARAM_INVALID again;
        // each returns before any screen opens.
        if (data == null) {
            if (callback != null) {
                callback.onPayOrderFailed(ResponseCode.E_PARAM_INVALID, null);
            }

            return;
        }

        UserAccount account = funGetDefAccount();
        if (account == null) {
            if (callback != null) {
                callback.onPayOrderFailed(ResponseCode.E_LOCAL_ACCOUNT_NOT_EXIST, null);
            }

            return;
        }

        // TextUtils.equals treats two nulls as equal, so an order with a null name matches a
        // default account whose name is also null.
        if (TextUtils.equals(data.getAccountName(), account.getAccountName())) {
            showPayOrderView(data, true);
            // resultCallback is null when the two-argument overload is used.
            LoginPayState.INSTANCE.setPayData(data, callback, resultCallback);
            return;
        }

        if (callback != null) {
            callback.onPayOrderFailed(ResponseCode.E_PARAM_INVALID, null);
        }
    }

    /**
     * Skips the default-account check entirely: any non-null order opens the pay screen in
     * non-account mode, with no result callback stored.
     */
    public void funPayOrderNoAccount(PayOrderData data, IFunPayOrderCallback callback) {
        if (data == null) {
            if (callback != null) {
                callback.onPayOrderFailed(ResponseCode.E_PARAM_INVALID, null);
            }
            return;
        }
        showPayOrderView(data, false);
        LoginPayState.INSTANCE.setPayData(data, callback, null);
    }

    /**
     * 显示登录方式选择框
     */
    public void funShowLoginOptions(Context ctx, final IFunLoginCallback callback) {
        // Stored before the dialog is shown; the visitor button stores the same callback again
        // through funVistorLogin.
        LoginPayState.INSTANCE.setLoginCallback(callback);
        // 选择登录方式
        LoginEntryDialog select = new LoginEntryDialog(ctx);
        select.setLoginResButton(R.string.login_option_fun, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoginView(null);
            }
        });

        select.setRegisterResButton(R.string.login_option_visitor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                funVistorLogin(callback);
            }
        });

        select.show();
    }

    public void funUserLogin(UserAccount account, IFunLoginCallback callback, boolean autologin) {

        LoginPayState.INSTANCE.setLoginCallback(callback);

        // With no account given, the call falls back to the most recent stored account in the
        // two-argument overload.
        if (account == null) {
            funUserLogin(callback, autologin);
            return;
        }

        // Without auto login the screen opens with the account name filled in.
        if (!autologin) {
            showLoginView(account == null ? null : account.getAccountName());
            return;
        }

        // No stored login record for the account means the user has to log in by hand.
        LoginResult accInfo = AccountManager.INSTANCE.findAccountByUser(mAppContext, account);
        if (accInfo == null) {
            showLoginView(account == null ? null : account.getAccountName());
            return;
        }

        // Only TYPE_PHONE logs in directly; TYPE_QRCODE, TYPE_QQ and TYPE_WEIXIN return with no
        // screen and no callback, and any other type, including TYPE_MAC, opens an empty login
        // screen.
        switch (account.getType()) {
            case UserAccount.TYPE_PHONE:
                funLogin(accInfo, callback);
                break;
            case UserAccount.TYPE_QRCODE:
            case UserAccount.TYPE_QQ:
            case UserAccount.TYPE_WEIXIN:
                break;
            default:
                showLoginView(null);
                break;
        }
    }

    public void funUserLogin(IFunLoginCallback callback, boolean autologin) {
        LoginPayState.INSTANCE.setLoginCallback(callback);
        UserAccount accountToLogin = AccountManager.INSTANCE.getLatestAccount(mAppContext);
        // Example: autologin true but no latest account gives a login screen with no name;
        // autologin false with a latest account gives the screen filled with that name.
        if (!autologin || accountToLogin == null) {
            showLoginView(accountToLogin == null ? null : accountToLogin.getAccountName());
            return;
        }

        LoginResult accInfo = AccountManager.INSTANCE.findAccountByUser(mAppContext, accountToLogin);
        if (accInfo == null) {
            showLoginView(accountToLogin == null ? null : accountToLogin.getAccountName());
            return;
        }

        funLogin(accInfo, callback);
    }

    /**
     * 无账号登录，用mac登录
     *
     * @param callback
     */
    public void funVistorLogin(final IFunLoginCallback callback) {
        LoginPayState.INSTANCE.setLoginCallback(callback);

        List<UserAccount> accounts = funGetAllAccount();
        // Any stored TYPE_MAC account skips registration and logs in by MAC at once; other account
        // types in the list are ignored.
        if (accounts != null && !accounts.isEmpty()) {
            for (UserAccount ac : accounts) {
                if (ac.getType() == UserAccount.TYPE_MAC) {
                    LoginResult loginRequest = new LoginResult(1,
                            DeviceUtils2.getMacAddress(), null, null);
                    funLogin(loginRequest, callback);
                    return;
                }
            }
        }

        // The registration request carries no fields.
        LoginRequest registerRequest = new LoginRequest(null, null, null);
        AccountService.getInstance().registerMac(registerRequest,
                new ResultCallback<Common2Response>() {
                    @Override
                    public void onFailure(int code, String error) {
                        // 439 equals ResponseCode.RET_ACCOUNT_EXIST and is treated like success:
                        // the MAC login runs the same way as in onSuccess.
                        if (code == 439) {
                            // mac地址已经注册
                            LoginResult loginRequest = new LoginResult(1,
                                    DeviceUtils2.getMacAddress(), null, null);
                            funLogin(loginRequest, callback);
                        } else {
                            if (callback != null) {
                                callback.onLoginFailed(code, error);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Common2Response response) {
                        LoginResult loginRequest = new LoginResult(1,
                                DeviceUtils2.getMacAddress(), null, null);
                        funLogin(loginRequest, callback);
                    }
                });
    }

    public void testDebug(boolean debug) {
        mDebug = debug;
        Log.i("FunSdkHelper", "testDebug, mDebug = " + mDebug);
    }

    /**
     * Logs on every call, including the one made inside funInit.
     */
    public boolean testIsDebug() {
        Log.i("FunSdkHelper", "testIsDebug, mDebug = " + mDebug);
        return mDebug;
    }
}
