package com.obrilor.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import cn.braletor.ott.education.AppRunner;

import com.obrilor.sdk.account.R;
import com.obrilor.sdk.internal.ui.BaseActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FunSdkLoginTest {

    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "jinling123";

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Before
    public void init() {
        SdkCalls.init();
    }

    @Test
    public void initFetchesTheAppKeyAndStartsTheNetworkLibrary() {
        assertTrue(standIns.backend().receivedPaths().contains("funsdk/app/v1/key"));
        AppRunner.runUntil("the IP list", 10000, () -> standIns.backend().receivedPaths().contains("funnet/aws/bj"));
    }

    @Test
    public void visitorLoginFromTheLoginOptionsRegistersTheDeviceAccount() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCalls.Login login = new SdkCalls.Login();
        FunSdkHelper.getInstance().funShowLoginOptions(game, login);
        Dialog options = ShadowDialog.getLatestDialog();
        Button visitor = options.findViewById(R.id.dialog_btn_confirm2);
        assertEquals("游客登录", visitor.getText().toString());

        visitor.performClick();
        AppRunner.runUntil("the visitor login", 10000, () -> login.account != null);

        assertEquals(UserAccount.TYPE_MAC, login.account.getFunUserType());
        assertTrue(login.account.getGameLoginId().startsWith("game"));
        assertEquals(UserAccount.TYPE_MAC, FunSdkHelper.getInstance().funGetDefAccount().getType());
        assertEquals(1, FunSdkHelper.getInstance().funGetAllAccount().size());
        List<String> paths = standIns.backend().receivedPaths();
        assertTrue(paths.indexOf("funsdk/app/v1/mac/register") < paths.indexOf("funsdk/app/v1/account/login"));
    }

    @Test
    public void loginScreenLogsInByPasswordThenAutoLoginUsesTheSavedToken() {
        SdkCalls.Login login = new SdkCalls.Login();
        BaseActivity screen = SdkCalls.loginScreen(login);

        SdkCalls.type(screen, R.id.edittext_username, PHONE);
        SdkCalls.type(screen, R.id.edittext_password, PASSWORD);
        screen.findViewById(R.id.login).performClick();
        AppRunner.runUntil("the login", 10000, () -> login.account != null);
        AppRunner.runUntil("the screen closing", 5000, screen::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, login.account.getFunUserName());
        assertEquals(UserAccount.TYPE_PHONE, login.account.getFunUserType());
        UserAccount saved = FunSdkHelper.getInstance().funGetDefAccount();
        assertEquals(PHONE, saved.getAccountName());

        SdkCalls.Login auto = new SdkCalls.Login();
        FunSdkHelper.getInstance().funUserLogin(auto, true);
        AppRunner.runUntil("the auto login", 10000, () -> auto.account != null);
        assertEquals(PHONE, auto.account.getFunUserName());
        assertNull(AppRunner.nextStarted(0));
    }

    @Test
    public void loginScreenRefusesBadInputBeforeAskingAndToastsTheServersRefusals() {
        SdkCalls.Login login = new SdkCalls.Login();
        BaseActivity screen = SdkCalls.loginScreen(login);

        SdkCalls.type(screen, R.id.edittext_username, "1380000");
        SdkCalls.type(screen, R.id.edittext_password, PASSWORD);
        screen.findViewById(R.id.login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        SdkCalls.type(screen, R.id.edittext_username, PHONE);
        SdkCalls.type(screen, R.id.edittext_password, "12345");
        screen.findViewById(R.id.login).performClick();
        assertEquals("密码长度不少于6位", ShadowToast.getTextOfLatestToast());
        AppRunner.run(500);
        assertFalse(standIns.backend().receivedPaths().contains("funsdk/app/v1/account/login"));

        SdkCalls.type(screen, R.id.edittext_password, "jinling000");
        screen.findViewById(R.id.login).performClick();
        AppRunner.runUntil("the wrong password refused", 10000, () -> login.failedCode != null);
        assertEquals(1304, (int) login.failedCode);
        assertEquals("登录失败，密码错误", ShadowToast.getTextOfLatestToast());

        SdkCalls.type(screen, R.id.edittext_username, "13900000000");
        screen.findViewById(R.id.login).performClick();
        AppRunner.runUntil("the unregistered phone refused", 10000, () -> login.failedCode == 1403);
        assertEquals("登录失败，该手机号尚未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(FunSdkHelper.getInstance().funGetDefAccount());
    }
}
