package com.obrilor.sdk.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.account.ResultCallback;
import app.account.model.result.TokenResult;
import app.response.FunStateResponse;
import app.task.AccountService;

import cn.braletor.ott.education.AppRunner;

import com.obrilor.sdk.account.R;
import com.obrilor.sdk.api.FunSdkHelper;
import com.obrilor.sdk.api.PayOrderData;
import com.obrilor.sdk.api.SdkCalls;
import com.obrilor.sdk.api.UserAccount;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    private static final String REGISTERED = "13800000001";

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Before
    public void init() {
        SdkCalls.init();
    }

    private static void dial(BaseActivity screen, String phone) {
        int[] keys = {R.id.digital_0, R.id.digital_1, R.id.digital_2, R.id.digital_3, R.id.digital_4,
                R.id.digital_5, R.id.digital_6, R.id.digital_7, R.id.digital_8, R.id.digital_9};
        for (char digit : phone.toCharArray())
            screen.findViewById(keys[digit - '0']).performClick();
    }

    /** waits for the account-state check of the dialled phone (the submit button's state tag leaves "invalid") */
    private static void awaitPhoneState(BaseActivity screen, int state) {
        View submit = screen.findViewById(R.id.button_1);
        AppRunner.runUntil("the phone's account state", 10000,
                () -> Integer.valueOf(state).equals(submit.getTag(R.integer.btn_tag_state)));
    }

    /** get code, then the code the phone received and the password, and submit */
    private void codeAndPassword(BaseActivity screen, String phone, String password) {
        screen.findViewById(R.id.button_1).performClick();
        AppRunner.runUntil("the SMS code", 10000, () -> standIns.backend().smsCode(phone) != null);
        SdkCalls.type(screen, R.id.edittext_1, standIns.backend().smsCode(phone));
        SdkCalls.type(screen, R.id.edittext_2, password);
        screen.findViewById(R.id.button_1).performClick();
    }

    /** whether the fragment on top is the pay screen showing its QR code */
    private static boolean shownQrCode(BaseActivity screen) {
        List<Fragment> shown = screen.getSupportFragmentManager().getFragments();
        Fragment top = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        return top instanceof PayQrCodeFragment && top.getView() != null
                && ((ImageView) top.getView().findViewById(R.id.pay_qrcode)).getDrawable() != null;
    }

    private static String shownUsername(BaseActivity screen) {
        EditText username = screen.findViewById(R.id.edittext_username);
        return username == null ? null : username.getText().toString();
    }

    @Test
    public void registerAPhoneOnTheDialPadWithItsSmsCode() {
        BaseActivity screen = SdkCalls.loginScreen(new SdkCalls.Login());
        screen.findViewById(R.id.register).performClick();
        AppRunner.run(100);
        assertEquals("注册账号", ((TextView) screen.findViewById(R.id.setting_title)).getText().toString());

        dial(screen, "139123456789");
        assertEquals("13912345678", ((EditText) screen.findViewById(R.id.edittext_1)).getText().toString());
        awaitPhoneState(screen, 1);
        screen.findViewById(R.id.button_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Button resend = screen.findViewById(R.id.button_2);
        assertEquals("60秒后重新获取", resend.getText().toString());
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", resend.getText().toString());
        assertTrue(resend.isEnabled());

        AppRunner.runUntil("the SMS code", 10000, () -> standIns.backend().smsCode("13912345678") != null);
        SdkCalls.type(screen, R.id.edittext_1, standIns.backend().smsCode("13912345678"));
        SdkCalls.type(screen, R.id.edittext_2, "newpass1");
        screen.findViewById(R.id.button_1).performClick();
        AppRunner.runUntil("the login screen with the new phone", 10000,
                () -> "13912345678".equals(shownUsername(screen)));
        UserAccount registered = FunSdkHelper.getInstance().funGetDefAccount();
        assertEquals(UserAccount.TYPE_PHONE, registered.getType());
        assertEquals("13912345678", registered.getAccountName());

        // the phone is now known on the device: its state is told once, as registered
        List<String> answers = new CopyOnWriteArrayList<>();
        AccountService.getInstance().checkAccountState(new TokenResult("13912345678"), new ResultCallback<FunStateResponse>() {
            @Override
            public void onSuccess(FunStateResponse data) {
                answers.add("state " + data.getState());
            }

            @Override
            public void onFailure(int code, String message) {
                answers.add("failure " + code);
            }
        });
        AppRunner.runUntil("the phone's state", 5000, () -> !answers.isEmpty());
        AppRunner.run(300);
        assertEquals(Collections.singletonList("state 2"), answers);
    }

    @Test
    public void aRegisteredPhoneIsRefusedBeforeAnyCodeIsSent() {
        BaseActivity screen = SdkCalls.loginScreen(new SdkCalls.Login());
        screen.findViewById(R.id.register).performClick();
        AppRunner.run(100);
        dial(screen, REGISTERED);
        awaitPhoneState(screen, 3);
        TextView tip = screen.findViewById(R.id.edittext_1_tips);
        assertEquals("*该手机号已注册", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());

        screen.findViewById(R.id.button_1).performClick();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        AppRunner.run(300);
        assertFalse(standIns.backend().receivedPaths().contains("funsdk/app/v1/phone/funcode"));
    }

    @Test
    public void findPasswordSetsANewOneWithTheSmsCode() {
        BaseActivity screen = SdkCalls.loginScreen(new SdkCalls.Login());
        SdkCalls.type(screen, R.id.edittext_username, REGISTERED);
        screen.findViewById(R.id.pwd_forget).performClick();
        AppRunner.run(100);
        assertEquals("找回密码", ((TextView) screen.findViewById(R.id.setting_title)).getText().toString());
        awaitPhoneState(screen, 1);

        codeAndPassword(screen, REGISTERED, "changed99");
        AppRunner.runUntil("the login screen", 10000, () -> REGISTERED.equals(shownUsername(screen)));
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(standIns.backend().receivedPaths().contains("funsdk/app/v1/phone/sendcode"));

        SdkCalls.Login login = new SdkCalls.Login();
        BaseActivity again = SdkCalls.loginScreen(login);
        SdkCalls.type(again, R.id.edittext_username, REGISTERED);
        SdkCalls.type(again, R.id.edittext_password, "changed99");
        again.findViewById(R.id.login).performClick();
        AppRunner.runUntil("the login with the new password", 10000, () -> login.account != null);
    }

    @Test
    public void findPasswordOfAnUnregisteredPhoneIsRefused() {
        BaseActivity screen = SdkCalls.loginScreen(new SdkCalls.Login());
        SdkCalls.type(screen, R.id.edittext_username, "13900000000");
        screen.findViewById(R.id.pwd_forget).performClick();
        AppRunner.run(100);
        awaitPhoneState(screen, 4);
        assertEquals("*该手机号尚未注册", ((TextView) screen.findViewById(R.id.edittext_1_tips)).getText().toString());
        screen.findViewById(R.id.button_1).performClick();
        assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindTheDeviceAccountToAPhoneThenPay() {
        SdkCalls.visitorLogin();
        FunSdkHelper.getInstance().funPayOrder(new PayOrderData(null, "G1001", "1", "6.00", "金币礼包", "C1", 1,
                "S1", "一区"), null);
        BaseActivity screen = (BaseActivity) AppRunner.follow(5000);
        AppRunner.runUntil("the pay screen", 10000, () -> shownQrCode(screen));

        screen.replaceFragment(new RegisterFragment(2));
        AppRunner.run(100);
        assertEquals("绑定手机号", ((TextView) screen.findViewById(R.id.setting_title)).getText().toString());
        dial(screen, "13712345678");
        awaitPhoneState(screen, 1);
        codeAndPassword(screen, "13712345678", "bindpass1");
        AppRunner.runUntil("the pay screen after binding", 10000, () -> shownQrCode(screen));

        UserAccount bound = FunSdkHelper.getInstance().funGetDefAccount();
        assertEquals(UserAccount.TYPE_PHONE, bound.getType());
        assertEquals("13712345678", bound.getAccountName());
    }
}
