package com.obrilor.sdk.api;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.EditText;

import com.obrilor.sdk.api.callback.IFunInitCallback;
import com.obrilor.sdk.api.callback.IFunLoginCallback;
import com.obrilor.sdk.internal.ui.BaseActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import cn.braletor.ott.education.AppRunner;

import org.robolectric.RuntimeEnvironment;

/** The account SDK as a game calls it: init, and what its login callback was told. */
public final class SdkCalls {

    private SdkCalls() {
    }

    /** FunSdkHelper.funInit with the application, until onInitSuccess */
    public static void init() {
        AtomicBoolean ready = new AtomicBoolean();
        FunSdkHelper.getInstance().funInit(RuntimeEnvironment.getApplication(), new IFunInitCallback() {
            @Override
            public void onInitSuccess(String body) {
                ready.set(true);
            }

            @Override
            public void onInitFailed(int errCode, String msg) {
                fail("init failed: " + errCode + " " + msg);
            }
        });
        AppRunner.runUntil("the SDK's init", 10000, ready::get);
    }

    /** the login screen, as funUserLogin without auto login opens it */
    public static BaseActivity loginScreen(Login login) {
        FunSdkHelper.getInstance().funUserLogin(login, false);
        return (BaseActivity) AppRunner.follow(5000);
    }

    /** FunSdkHelper.funVistorLogin, until the device account is logged in */
    public static void visitorLogin() {
        Login login = new Login();
        FunSdkHelper.getInstance().funVistorLogin(login);
        AppRunner.runUntil("the visitor login", 10000, () -> login.account != null);
    }

    /** the user types into the edit box */
    public static void type(Activity activity, int editTextId, String text) {
        EditText edit = activity.findViewById(editTextId);
        edit.requestFocus();
        edit.setText(text);
    }

    /** what IFunLoginCallback was told last */
    public static class Login implements IFunLoginCallback {
        public volatile GameAccount account;
        public volatile Integer failedCode;

        @Override
        public void onLoginFailed(int code, String msg) {
            failedCode = code;
        }

        @Override
        public void onLoginCancel(int code) {
        }

        @Override
        public void onLoginSuccess(GameAccount account) {
            this.account = account;
        }
    }
}
