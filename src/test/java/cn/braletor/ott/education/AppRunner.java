package cn.braletor.ott.education;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.AppBackend;

import cn.braletor.ott.education.utils.YkSPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app on Robolectric as Android would: against the server stand-ins, letting the main looper and the
 * background threads go on together, following the activities the app starts.
 */
public final class AppRunner {

    private static final long STEP_MILLIS = 20;

    private AppRunner() {
    }

    /** the server stand-ins at the app's server setting (started once per test JVM) */
    public static AppBackend standIns() {
        return AppBackend.shared();
    }

    /** runs the main looper for this much time, background threads going on meanwhile */
    public static void run(long millis) {
        for (long spent = 0; spent < millis; spent += STEP_MILLIS)
            step();
    }

    /** runs the main looper until the condition holds; fails after the timeout */
    public static void runUntil(String what, long timeoutMillis, BooleanSupplier condition) {
        for (long spent = 0; !condition.getAsBoolean(); spent += STEP_MILLIS) {
            if (spent > timeoutMillis)
                fail("timed out waiting for " + what);
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
        try {
            Thread.sleep(STEP_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** creates, starts and resumes the activity for the intent */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** launches the activity with these extras, as BaseActivity.doAction would */
    public static <T extends Activity> T launch(Class<T> activityClass, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        if (extras != null)
            intent.putExtras(extras);
        return launch(activityClass, intent);
    }

    /** the next activity the app started, or null if it starts none within the timeout */
    public static Intent nextStarted(long timeoutMillis) {
        Application app = RuntimeEnvironment.getApplication();
        for (long spent = 0; spent <= timeoutMillis; spent += STEP_MILLIS) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null)
                return intent;
            step();
        }
        return null;
    }

    /** launches the next activity the app starts; fails when it starts none within the timeout */
    public static Activity follow(long timeoutMillis) {
        Intent intent = nextStarted(timeoutMillis);
        if (intent == null)
            fail("no activity was started");
        return launch(intent);
    }

    /** launches the activity an intent the app started names */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent started) {
        try {
            return launch((Class<Activity>) Class.forName(started.getComponent().getClassName()), started);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** a saved login session of the member, as the login screens save it (the next app start restores it) */
    public static String saveSession(String memberCode) {
        String token = standIns().login(memberCode);
        Application app = RuntimeEnvironment.getApplication();
        YkSPUtil.put(app, "hqhy_token", token);
        YkSPUtil.put(app, "memberCode", memberCode);
        AppConstant.hqhy_token = token;
        AppConstant.memberCode = memberCode;
        return token;
    }

    /** what the user sees: the activity, its shown texts, the dialog on top and the last toast */
    public static String screen(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("\n  [dialog]");
            texts(dialog.getWindow().getDecorView(), text);
        }
        if (ShadowToast.getTextOfLatestToast() != null)
            text.append("\n  [toast] ").append(ShadowToast.getTextOfLatestToast());
        return text.toString();
    }

    /** the shown texts under the view, in layout order */
    public static List<String> shownTexts(View root) {
        List<String> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void texts(View root, StringBuilder out) {
        for (String text : shownTexts(root))
            out.append("\n  ").append(text);
    }

    private static void collect(View view, List<String> found) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            found.add(((TextView) view).getText().toString().replace('\n', ' '));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), found);
    }
}
