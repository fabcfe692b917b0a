package cn.braletor.ott.education;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test (surefire's default includes don't match it): mvn -q test -Dtest=AppStart [-Dparam=...]
 * Starts the server stand-ins, launches GuideActivity as the launcher would (the param extra from -Dparam), follows
 * each activity the app starts and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final long SETTLE_MILLIS = 3000;
    private static final long NEXT_SCREEN_MILLIS = 20000;

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Test
    public void start() {
        Activity activity = AppRunner.start(System.getProperty("param"));
        while (true) {
            AppRunner.run(SETTLE_MILLIS);
            System.out.println("=== " + AppRunner.screen(activity));
            Intent next = AppRunner.nextStarted(NEXT_SCREEN_MILLIS);
            if (next == null)
                break;
            activity = AppRunner.launch(next);
        }
        System.out.println("=== no further screen");
    }
}
