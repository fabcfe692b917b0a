package cn.braletor.terminalsdk.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.mvp.view.GuideActivity;
import cn.braletor.terminalsdk.TerminalsSdk;
import cn.braletor.terminalsdk.ams.wigdets.CibnFloatDialog;
import cn.braletor.terminalsdk.base.config.Constant;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The AMS licence answer on GuideActivity (which starts AmsClient): the uterm stand-in always refuses (code 4004 with
 * the level it is set to); the push re-check 5002 runs AmsAuth again and judgeLevel shows the window of that level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AmsLevelTest.ProcessKilledShadow.class)
public class AmsLevelTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    /** the app ends its process here; the test stops it before System.exit */
    @Implements(Process.class)
    public static class ProcessKilledShadow extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            throw new ProcessKilled();
        }
    }

    static class ProcessKilled extends Error {
    }

    @Before
    public void reset() {
        // a new app process: the SDK's window flags start as they are on a cold start
        Constant.showFirstLevel = false;
        Constant.isFirst = true;
    }

    /** the SDK initialised by its host, GuideActivity started, then the server asks for the AMS re-check */
    private void refusedAtLevel(int level) {
        standIns.backend().setAmsRefusalLevel(level);
        TerminalsSdk.getInstance().init(RuntimeEnvironment.getApplication(), "JLJY_TV");
        AppRunner.launch(GuideActivity.class, (android.os.Bundle) null);
        AppRunner.runUntil("the TMS device auth", 10000, () -> !standIns.backend().utermRecords("tms/device/auth").isEmpty());
        recheck();
    }

    private void recheck() {
        int asked = standIns.backend().utermRecords("ams/auth").size();
        standIns.backend().pushUtermMessage(5002, "{\"taskid\":1}");
        AppRunner.runUntil("the AMS auth", 10000, () -> standIns.backend().utermRecords("ams/auth").size() > asked);
        AppRunner.run(300);
    }

    private static Dialog amsWindow() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof CibnFloatDialog && dialog.isShowing())
                return dialog;
        return null;
    }

    private static List<String> texts(Dialog window) {
        return AppRunner.shownTexts(window.getWindow().getDecorView());
    }

    private static void pressBack(Dialog window) {
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void levelOneShowsAClosableWindowOnceThenLetsTheAppGoOn() {
        refusedAtLevel(1);
        Dialog window = amsWindow();
        assertEquals("YOUR_APP_KEY",
                standIns.backend().utermRecords("ams/auth").get(0).getAsJsonObject("query").get("key").getAsString());
        assertEquals("返回应用", texts(window).get(1));
        assertTrue(texts(window).get(0).startsWith("应用未获授权"));

        window.getWindow().getDecorView().findFocus().performClick();
        AppRunner.run(300);
        assertNull(amsWindow());

        recheck();
        assertNull(amsWindow());
    }

    @Test
    public void levelTwoEndsTheAppOnBack() {
        refusedAtLevel(2);
        Dialog window = amsWindow();
        assertEquals("按返回键退出应用", texts(window).get(1));

        window.getWindow().getDecorView().findFocus().performClick();
        AppRunner.run(300);
        assertTrue(window.isShowing());

        pressBack(window);
        assertThrows(ProcessKilled.class, () -> AppRunner.run(300));
    }

    @Test
    public void levelThreeCountsSixtySecondsDownIgnoringBackThenEndsTheApp() {
        refusedAtLevel(3);
        Dialog window = amsWindow();
        assertEquals("60s后应用将关闭", texts(window).get(1));

        pressBack(window);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(window.isShowing());
        assertEquals("30s后应用将关闭", texts(window).get(1));

        assertThrows(ProcessKilled.class, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)));
        assertEquals("0s后应用将关闭", texts(window).get(1));
    }

    @Test
    public void aPushedRefusalIsJudgedWithoutAskingTheServer() {
        refusedAtLevel(1);
        amsWindow().getWindow().getDecorView().findFocus().performClick();
        AppRunner.run(300);

        standIns.backend().pushUtermMessage(5001, "{\"taskid\":2,\"code\":4005,\"level\":2,\"message\":\"终端已停用\"}");
        AppRunner.runUntil("the pushed refusal's window", 10000, () -> amsWindow() != null);
        assertEquals("终端已停用", texts(amsWindow()).get(0));
        assertEquals("按返回键退出应用", texts(amsWindow()).get(1));
        assertEquals(1, standIns.backend().utermRecords("ams/auth").size());
    }
}
