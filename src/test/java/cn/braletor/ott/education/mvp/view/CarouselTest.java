package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.widget.media.ZyqsSurfaceView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** the carousel channels as a tile opens them (OPEN_ROTATION): the programme on now, channel changes, its end */
@RunWith(RobolectricTestRunner.class)
public class CarouselTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Before
    public void reset() {
        // the server's time, as GuideActivity takes it from the device init
        AppConstant.serverTime = System.currentTimeMillis();
        AppConstant.serverTimeCarousel = AppConstant.serverTime;
    }

    private static CarouselActivity open() {
        Bundle extras = new Bundle();
        extras.putString("code", "ROT_JLJY");
        extras.putString("lastPage", "NAV");
        CarouselActivity activity = AppRunner.launch(CarouselActivity.class, extras);
        ZyqsSurfaceView video = activity.findViewById(R.id.surfaceview);
        AppRunner.runUntil("the programme on now", 10000, video::isPlaying);
        return activity;
    }

    private static List<List<String>> programmes(CarouselActivity activity) {
        return AppRunner.itemTexts(activity.findViewById(R.id.rv_program));
    }

    private static String title(CarouselActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    private static void press(CarouselActivity activity, int keyCode) {
        AppRunner.press(activity, keyCode);
        AppRunner.run(300);
    }

    @Test
    public void theProgrammeOnNowPlaysAndChangesWithTheChannel() {
        CarouselActivity activity = open();
        assertEquals(Arrays.asList(Arrays.asList("小学同步频道"), Arrays.asList("初中拓展频道")),
                AppRunner.itemTexts(activity.findViewById(R.id.rv_channel)));
        List<List<String>> primary = programmes(activity);
        assertEquals(10, primary.size());
        assertEquals(primary.get(3).get(0), title(activity));
        ZyqsSurfaceView video = activity.findViewById(R.id.surfaceview);
        assertTrue(video.getCurrentPosition() > 0);

        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        AppRunner.runUntil("the schedule of the second channel", 10000, () -> !programmes(activity).equals(primary));
        AppRunner.runUntil("its programme on now", 10000, video::isPlaying);
        assertEquals(programmes(activity).get(3).get(0), title(activity));
        assertTrue(Arrays.asList("第1课 有理数", "第2课 整式的加减", "第1课 声音的产生与传播", "第2课 光的反射", "第3课 凸透镜成像")
                .contains(title(activity)));

        // left with the home key and come back to: it plays again
        AppRunner.controller(activity).pause().stop();
        AppRunner.controller(activity).restart().start().resume();
        AppRunner.runUntil("the programme on now, again", 10000, video::isPlaying);
    }

    @Test
    public void anEndedProgrammeCannotBeChosenAndTheNextPlaysWhenTheCurrentEnds() {
        CarouselActivity activity = open();
        List<List<String>> schedule = programmes(activity);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("节目已结束", ShadowToast.getTextOfLatestToast());
        assertEquals(schedule.get(3).get(0), title(activity));

        AppConstant.serverTimeCarousel += 30 * 60 * 1000;
        TextView hint = activity.findViewById(R.id.tv_hint);
        AppRunner.runUntil("the next programme announced", 6000, () -> hint.getVisibility() == View.VISIBLE);
        assertTrue(hint.getText().toString().startsWith("即将播放下一个节目"));
        AppRunner.runUntil("the next programme", 5000, () -> title(activity).equals(schedule.get(4).get(0)));
        assertNotEquals(View.VISIBLE, hint.getVisibility());
    }
}
