package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.YkTinkerApp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** the splash/guide start, from the launcher, to login or home; the terminal SDK's licence check on the way */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private static final long NEXT_SCREEN_MILLIS = 15000;

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    /** a deep entry's state doesn't outlive the app's process */
    @After
    public void end() {
        AppConstant.isSecondJump = false;
        AppConstant.returnHome = "";
    }

    @Test
    public void withoutSessionTheSplashPostersCountDownAndLoginOpens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YkTinkerApp);
        GuideActivity guide = AppRunner.start(null);
        Button countdown = guide.findViewById(R.id.tv_time);
        AppRunner.runUntil("the poster countdown", 10000,
                () -> countdown.isShown() && "倒计时：1".contentEquals(countdown.getText()));

        Intent next = AppRunner.nextStarted(NEXT_SCREEN_MILLIS);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("guide", next.getStringExtra("type"));
        assertTrue(next.getBooleanExtra("isShowBtnVisitor", false));
        assertTrue(guide.isFinishing());
        // the device was authorised and initialised on the way; the power-on report names its user
        assertEquals("U" + AppConstant.macAddress.replace(":", "").toUpperCase(), AppConstant.userCode);
        assertEquals("SG_JLJY_TV", AppConstant.serviceGroupCode);
        AppRunner.runUntil("the power-on report", 10000, () -> reported("PON", "U" + AppConstant.userCode));
    }

    @Test
    public void aValidSavedSessionOpensHome() {
        AppRunner.saveSession("M10001");
        AppRunner.start(null);

        Intent next = AppRunner.nextStarted(NEXT_SCREEN_MILLIS);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M10001", AppConstant.memberCode);
        assertTrue(standIns.backend().receivedPaths().contains("ums_api/member/updateMemberInfo"));
    }

    @Test
    public void aSessionTheServerNoLongerHasOpensLogin() {
        AppRunner.saveSession("M10001");
        standIns.backend().reset(); // the server has ended every session: updateMemberInfo answers E0001001
        AppRunner.start(null);

        Intent next = AppRunner.nextStarted(NEXT_SCREEN_MILLIS);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", AppConstant.hqhy_token);
    }

    @Test
    public void aRefusedDeviceInitShowsTheErrorDialogWhoseButtonClosesTheApp() {
        AppConstant.comboCode = "JLJY_OLD"; // a service combo the server doesn't run: device auth and init refused
        GuideActivity guide = AppRunner.start(null);
        AppRunner.runUntil("the error dialog", NEXT_SCREEN_MILLIS,
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("错误代码：1001E0002101", ((TextView) dialog.findViewById(R.id.tv_code)).getText().toString());
        dialog.findViewById(R.id.pop_button_enter).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(null, AppRunner.nextStarted(3000));
    }

    @Test
    public void aDeepEntryOpensItsActionDirectly() {
        AppRunner.start("action=OPEN_DETAIL&code=SER_MATH3&returnType=home");

        Intent next = AppRunner.nextStarted(NEXT_SCREEN_MILLIS);
        assertEquals(DetailPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SER_MATH3", next.getStringExtra("code"));
        assertEquals("OPEN_DETAIL", next.getStringExtra("secondAction"));
        assertTrue(AppConstant.isSecondJump);
        assertEquals("home", AppConstant.returnHome); // the combo's RETURN_BUTTON configuration
    }

    @Test
    public void theRefusedLicenceCheckIsRetriedWhileTheAppGoesOn() {
        AppRunner.start(null);
        AppRunner.runUntil("the terminal SDK's device auth", 10000,
                () -> standIns.backend().utermRecords("tms/device/auth").size() == 1);
        JsonObject device = standIns.backend().utermRecords("tms/device/auth").get(0).getAsJsonObject("body")
                .getAsJsonObject("data");
        assertTrue(device.size() > 0);

        // refused: the SDK tells the app code 0 and asks again a minute later; the AMS check is never reached
        Intent next = AppRunner.nextStarted(NEXT_SCREEN_MILLIS);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppRunner.runUntil("the second device auth", 10000, () -> standIns.backend().utermRecords("tms/device/auth").size() == 2);
        assertTrue(standIns.backend().utermRecords("ams/auth").isEmpty());
    }

    private boolean reported(String reportType, String userCode) {
        for (JsonObject report : standIns.backend().reports())
            if (userCode.equals(report.get("userCode").getAsString()))
                for (JsonElement node : report.getAsJsonArray("nodes"))
                    if (reportType.equals(node.getAsJsonObject().get("reportType").getAsString()))
                        return true;
        return false;
    }
}
