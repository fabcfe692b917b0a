package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.mvp.fragment.LoginCodeFragment;
import cn.braletor.ott.education.mvp.fragment.LoginPhoneFragment;
import cn.braletor.ott.education.mvp.fragment.LoginVisitorFragment;
import cn.braletor.ott.education.mvp.fragment.LoginWayFragment;
import cn.braletor.ott.education.mvp.fragment.LoginWayNewFragment;
import cn.braletor.ott.education.utils.YkSPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** the login chooser, phone + SMS code login, QR login and the visitor page, from LoginActivity's callers */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String PHONE = "13800138000"; // the catalog's member M10001

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    /** LoginActivity as GuideActivity opens it when no session is saved */
    private static LoginActivity openFromGuide() {
        Bundle extras = new Bundle();
        extras.putBoolean("isShowBtnVisitor", true);
        extras.putString("type", "guide");
        extras.putString("action", "OPEN_LOGIN");
        return open(extras);
    }

    /** LoginActivity with the caller's extras; its chooser opens the agreement on entry, with the read button */
    private static LoginActivity open(Bundle extras) {
        LoginActivity login = AppRunner.launch(LoginActivity.class, extras);
        Intent agreement = AppRunner.nextStarted(1000);
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getBooleanExtra("ifShowReadButton", false));
        return login;
    }

    @Test
    public void chooserShowsTheWallpaperOpensTheAgreementAndLetsTheVisitorHomeOnceConsentIsTicked() {
        LoginActivity login = openFromGuide();
        ImageView wallpaper = login.findViewById(R.id.iv_login_bg);
        AppRunner.runUntil("the wallpaper", 10000, () -> wallpaper.getDrawable() != null);

        View chooser = fragment(login, LoginWayNewFragment.class).getView();
        for (int button : new int[] {R.id.btn_phone_login, R.id.btn_visitor_login}) {
            ShadowToast.reset();
            chooser.findViewById(button).performClick();
            assertEquals("请先勾选服务协议", ShadowToast.getTextOfLatestToast());
            assertNull(AppRunner.nextStarted(100));
            assertTrue(chooser.isShown());
        }

        chooser.findViewById(R.id.iv_agree).performClick();
        chooser.findViewById(R.id.btn_phone_login).performClick();
        AppRunner.run(100);
        assertTrue(fragment(login, LoginPhoneFragment.class).getView().isShown());
        assertFalse(chooser.isShown());
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRunner.run(100);
        assertTrue(chooser.isShown());
        assertFalse(login.isFinishing());

        chooser.findViewById(R.id.btn_visitor_login).performClick();
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted(1000).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("", AppConstant.hqhy_token);
    }

    @Test
    public void phoneAndSmsCodeLogInSaveTheSessionAndOpenTheCallersJump() {
        Bundle fromDetail = new Bundle();
        fromDetail.putString("formWay", "detailTg");
        fromDetail.putString("code", "P_MY_COURSE");
        fromDetail.putString("jumpAction", "OPEN_MY_COURSE");
        fromDetail.putString("action", "OPEN_LOGIN");
        LoginActivity login = open(fromDetail);
        logIn(login);

        assertEquals("M10001", AppConstant.memberCode);
        assertEquals("M10001", YkSPUtil.getString(login, "memberCode"));
        assertEquals(AppConstant.hqhy_token, YkSPUtil.getString(login, "hqhy_token"));
        assertEquals("1", AppConstant.hqhy_way);
        Intent next = AppRunner.nextStarted(1000);
        assertEquals(MyCourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P_MY_COURSE", next.getStringExtra("code"));
        assertNull(AppRunner.nextStarted(200));
    }

    @Test
    public void anInvalidPhoneNumberShowsTheErrorAndKeepsTheButtonDisabled() {
        LoginActivity login = openFromGuide();
        View phonePage = phonePage(login);
        type(phonePage, "12800138000");

        TextView error = phonePage.findViewById(R.id.tv_common_error);
        assertTrue(error.isShown());
        assertEquals("请输入正确的手机号码", error.getText().toString());
        assertFalse(phonePage.findViewById(R.id.btn_common).isFocusable());
        assertFalse(phonePage.findViewById(R.id.iv_correct).isShown());
    }

    @Test
    public void aWrongSmsCodeFailsWithTheErrorAndNoSession() {
        LoginActivity login = openFromGuide();
        View code = codePage(login, PHONE);
        String sent = standIns.backend().smsCode(PHONE);
        type(code, sent.substring(0, 5) + (sent.charAt(5) == '9' ? '0' : (char) (sent.charAt(5) + 1)));
        code.findViewById(R.id.btn_common).performClick();

        TextView error = code.findViewById(R.id.tv_common_error);
        AppRunner.runUntil("the error", 10000, error::isShown);
        assertEquals("验证码错误，请重新输入", error.getText().toString());
        assertFalse(login.isFinishing());
        assertEquals("", YkSPUtil.getString(login, "hqhy_token"));
    }

    @Test
    public void qrLoginShowsTheLoginUrlsQrAndLogsInOnceAPhoneConfirmedIt() {
        LoginActivity login = openFromGuide();
        String comboCode = AppConstant.comboCode;
        AppConstant.comboCode = "NO_SUCH_COMBO"; // the server gives no login URL: the QR fails, refresh shows
        View qrPage = show(login, LoginWayFragment.newInstance());
        AppRunner.runUntil("the QR error", 10000, qrPage.findViewById(R.id.container_error_qr)::isShown);
        AppConstant.comboCode = comboCode;
        qrPage.findViewById(R.id.btn_login_refresh).performClick();
        AppRunner.runUntil("the QR", 10000, qrPage.findViewById(R.id.iv_qr)::isShown);

        standIns.backend().confirmQrLogin(AppRunner.scanQr(qrPage.findViewById(R.id.iv_qr)), "M10001");
        AppRunner.runUntil("the login after the next poll", 15000, login::isFinishing);
        assertEquals("M10001", YkSPUtil.getString(login, "memberCode"));
        assertEquals("2", AppConstant.hqhy_way);
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void visitorPageShowsTheUserCodeAndGoesHome() {
        AppConstant.userCode = "U20001"; // as GuideActivity's init gives it
        LoginActivity login = openFromGuide();
        View visitorPage = show(login, LoginVisitorFragment.newInstance());

        assertEquals("ID:U20001", ((TextView) visitorPage.findViewById(R.id.tourist_id_tv)).getText().toString());
        visitorPage.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted(1000).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theSessionAPhoneLoginSavedOpensHomeAtTheNextStart() {
        LoginActivity login = openFromGuide();
        logIn(login);
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted(1000).getComponent().getClassName());

        // what DalnotraApp restores at the next start, and the start with it
        assertEquals(AppConstant.hqhy_token, YkSPUtil.getString(login, "hqhy_token"));
        assertEquals("M10001", YkSPUtil.getString(login, "memberCode"));
        AppRunner.start(null);
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted(15000).getComponent().getClassName());
    }

    /** a page LoginActivity does not select itself, shown in its container */
    private static View show(LoginActivity login, Fragment page) {
        login.getSupportFragmentManager().beginTransaction().add(R.id.contianer, page).commitNow();
        return page.getView();
    }

    /** the phone page of LoginActivity, reached from the chooser with the agreement ticked */
    private static View phonePage(LoginActivity login) {
        View chooser = fragment(login, LoginWayNewFragment.class).getView();
        chooser.findViewById(R.id.iv_agree).performClick();
        chooser.findViewById(R.id.btn_phone_login).performClick();
        AppRunner.run(100);
        return fragment(login, LoginPhoneFragment.class).getView();
    }

    /** the code page, after the phone number was typed and a code asked for it */
    private View codePage(LoginActivity login, String phone) {
        View phonePage = phonePage(login);
        type(phonePage, phone);
        assertTrue(phonePage.findViewById(R.id.iv_correct).isShown());
        phonePage.findViewById(R.id.btn_common).performClick();
        AppRunner.runUntil("the code page", 10000, () -> login.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof LoginCodeFragment && fragment.getView().isShown()));
        assertNotNull(standIns.backend().smsCode(phone));
        View code = fragment(login, LoginCodeFragment.class).getView();
        assertFalse(code.findViewById(R.id.btn_common).isFocusable());
        return code;
    }

    /** logs in with the phone number and the code the server sent it, the login button enabled by the 6th digit */
    private void logIn(LoginActivity login) {
        View code = codePage(login, PHONE);
        type(code, standIns.backend().smsCode(PHONE));
        assertTrue(code.findViewById(R.id.btn_common).isFocusable());
        code.findViewById(R.id.btn_common).performClick();
        AppRunner.runUntil("the login", 10000, login::isFinishing);
    }

    private static <T extends Fragment> T fragment(LoginActivity login, Class<T> type) {
        for (Fragment fragment : login.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** presses the keys of the on-screen digit pad (LoginNumAdapter) */
    private static void type(View page, String digits) {
        ViewGroup pad = page.findViewById(R.id.recyclerView_num);
        for (char digit : digits.toCharArray()) {
            View key = null;
            for (int i = 0; i < pad.getChildCount(); i++)
                if (String.valueOf(digit).contentEquals(((TextView) pad.getChildAt(i).findViewById(R.id.tv)).getText()))
                    key = pad.getChildAt(i);
            assertNotNull("pad key " + digit, key);
            key.performClick();
        }
    }
}
