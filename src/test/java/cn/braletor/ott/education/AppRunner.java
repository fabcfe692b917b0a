package cn.braletor.ott.education;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.AppBackend;

import cn.braletor.ott.education.mvp.view.GuideActivity;
import cn.braletor.ott.education.utils.YkSPUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app on Robolectric as Android would: against the server stand-ins, letting the main looper and the
 * background threads go on together, following the activities the app starts and running the services it starts.
 */
public final class AppRunner {

    private static final long STEP_MILLIS = 20;
    /** the running services by class name */
    private static final Map<String, ServiceController<?>> services = new HashMap<>();
    /** the activities launched in the current test, closed when it ends */
    private static final Map<Activity, ActivityController<?>> activities = new HashMap<>();

    private AppRunner() {
    }

    /**
     * The server stand-ins around each test, as every test class that lets the app reach a server has them:
     * {@code @Rule public final AppRunner.StandIns standIns = new AppRunner.StandIns();}. Before the test the stand-ins
     * (started once per test JVM at the server setting, which the app reads from the system property at its start)
     * forget the requests and user state of earlier tests; after it, the activities it launched close and the services
     * the app started stop, as when the app's process ends, so that nothing of it reaches later tests.
     */
    public static class StandIns extends ExternalResource {

        /** the server stand-ins at the app's server setting */
        public AppBackend backend() {
            return AppBackend.shared();
        }

        /** how many requests for the path (without query) the stand-ins received in this test */
        public int received(String path) {
            return Collections.frequency(backend().receivedPaths(), path);
        }

        @Override
        protected void before() {
            backend().reset();
        }

        @Override
        protected void after() {
            closeActivities();
            stopServices();
        }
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
        runServices();
        try {
            Thread.sleep(STEP_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** As Android does: creates and starts each service the app started, destroys each it stopped. */
    @SuppressWarnings("unchecked")
    private static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<?> service = services.get(name);
            try {
                if (service == null) {
                    service = Robolectric.buildService((Class<Service>) Class.forName(name), intent).create();
                    services.put(name, service);
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            service.withIntent(intent).startCommand(0, services.size());
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<?> service = services.remove(intent.getComponent().getClassName());
            if (service != null)
                service.destroy();
        }
    }

    /** destroys the services the app runs, as its process ends */
    private static void stopServices() {
        for (ServiceController<?> service : services.values())
            service.destroy();
        services.clear();
    }

    /** creates, starts and resumes the activity for the intent (on a device whose external storage is mounted) */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        T activity = controller.get();
        activities.put(activity, controller);
        // Robolectric's Activity.getCurrentFocus answers what its shadow was told: tell it the window's focus, as Android
        View decor = activity.getWindow().getDecorView();
        shadowOf(activity).setCurrentFocus(decor.findFocus());
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> shadowOf(activity).setCurrentFocus(newFocus));
        return activity;
    }

    /** the controller of an activity this test launched, to take it through its lifecycle as leaving it would */
    public static ActivityController<?> controller(Activity activity) {
        return activities.get(activity);
    }

    /**
     * Pauses, stops and destroys the activities this test launched, as leaving them does; their subscriptions (EventBus,
     * RxBus) end with them, so that later tests' events don't reach them.
     */
    private static void closeActivities() {
        // the WebView screens sync their cookies as they close: on Android a WebView's creation allows
        // CookieSyncManager.getInstance(), Robolectric's WebView doesn't
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        for (ActivityController<?> controller : activities.values())
            controller.pause().stop().destroy();
        activities.clear();
    }

    /** starts the app as the launcher does: GuideActivity, with the deep entry extra "param" when one is given */
    public static GuideActivity start(String param) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), GuideActivity.class);
        if (param != null && !param.isEmpty())
            intent.putExtra("param", param);
        return launch(GuideActivity.class, intent);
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
        String token = AppBackend.shared().login(memberCode);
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

    /** the view of the list's item at the position, scrolled into view as the user's keys would */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        run(2 * STEP_MILLIS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** the shown texts of each item of the list, in order */
    public static List<List<String>> itemTexts(RecyclerView list) {
        List<List<String>> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            items.add(shownTexts(item(list, i)));
        return items;
    }

    /**
     * A key as the TV's window gives it: to the activity, and when the activity leaves a direction key unhandled, the
     * focus moves that way as the framework does.
     */
    public static void press(Activity activity, int keyCode) {
        if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
            int direction = focusDirection(keyCode);
            View focused = activity.getCurrentFocus();
            if (direction != 0 && focused == null)
                activity.getWindow().getDecorView().restoreDefaultFocus();
            else if (direction != 0 && focused.focusSearch(direction) != null)
                focused.focusSearch(direction).requestFocus(direction);
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private static int focusDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return 0;
        }
    }

    /** the view of the dialog fragment the activity shows under the tag */
    public static View dialogView(FragmentActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** what a phone reads from the QR code the image view shows (the generated code itself, so read as a pure one) */
    public static String scanQr(android.widget.ImageView view) {
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                    new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                            bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText();
        } catch (com.google.zxing.ReaderException e) {
            throw new AssertionError("no QR code", e);
        }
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
