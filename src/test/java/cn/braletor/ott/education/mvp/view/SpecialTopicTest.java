package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRunner;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * the topic pages as a recommendation tile opens them (OPEN_SPECIAL_TEMPLATE_0/1, TEMPLATE_F, TEMPLATE_G with the
 * topic's code); an item opens its action.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicTest {

    private Activity activity;

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    private <T extends Activity> T open(Class<T> screen, String packageCode) {
        Bundle extras = new Bundle();
        extras.putString("code", packageCode);
        extras.putString("lastPage", "NAV");
        T launched = AppRunner.launch(screen, extras);
        activity = launched;
        return launched;
    }

    /** waits for the topic's texts, then clicks its item at the position and checks the detail it opens */
    private void showsAndOpens(List<String> texts, int position, String seriesCode) {
        AppRunner.runUntil("the topic", 10000,
                () -> AppRunner.shownTexts(activity.getWindow().getDecorView()).equals(texts));
        AppRunner.item(activity.findViewById(R.id.special_rv), position).performClick();
        Intent detail = AppRunner.nextStarted(1000);
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(seriesCode, detail.getStringExtra("code"));
        assertEquals("SPE", detail.getStringExtra("lastPage"));
    }

    @Test
    public void aTopicOfTemplate0Or1ShowsItsCoursesInARow() {
        open(SpecialActivity.class, "TOPIC_SUMMER");
        showsAndOpens(Arrays.asList("三年级数学同步课", "三年级语文阅读", "五年级英语口语"), 1, "SER_CHN3");
    }

    @Test
    public void aTopicOfTemplateFShowsItsTitleAndCourses() {
        open(SpecialFActivity.class, "TOPIC_THINKING");
        showsAndOpens(Arrays.asList("思维训练营", "七年级数学思维", "口算天天练1", "三年级数学同步课"), 0, "SER_MATH7");
    }

    @Test
    public void aTopicOfTemplateGShowsItsCoursesInGroups() {
        open(SpecialGActivity.class, "TOPIC_GRADES");
        showsAndOpens(Arrays.asList("分年级精选", "三年级", "三年级数学同步课", "三年级语文阅读",
                "初中", "七年级数学思维", "八年级物理实验"), 5, "SER_PHY8");
    }
}
