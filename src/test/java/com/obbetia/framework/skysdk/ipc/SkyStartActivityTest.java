package com.obbetia.framework.skysdk.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import cn.braletor.ott.education.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class SkyStartActivityTest {

    /** a page that reports itself the way the SkySDK asks its pages to */
    public static class RatedPage extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            SkyStartActivity.onCreate(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            SkyStartActivity.onPageOpen(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            SkyStartActivity.onPageClose(this);
        }
    }

    public static class HomePage extends RatedPage {
    }

    public static class CoursePage extends RatedPage {
    }

    public static class PlayPage extends RatedPage {
    }

    private static List<JSONObject> pageRates(String kind) {
        return ShadowLog.getLogsForTag("SkyServerLogger").stream()
                .filter(item -> item.msg.startsWith(kind + " "))
                .map(item -> JSON.parseObject(item.msg.substring(kind.length() + 1)))
                .collect(Collectors.toList());
    }

    @Test
    public void pagesReportTheirOpenAndCloseTimesWithTheirParentAndRoot() throws InterruptedException {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        SkyStartActivity.startActivity(home, new Intent(home, CoursePage.class), Collections.singletonMap("tab", "math"), false);
        Intent toCourse = shadowOf(home).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), toCourse.getStringExtra(SkyStartActivity.PAGE_PAR_CLASS_KEY));
        assertEquals(HomePage.class.getName(), toCourse.getStringExtra(SkyStartActivity.PAGE_ROOT_CLASS_KEY));

        ActivityController<CoursePage> course = Robolectric.buildActivity(CoursePage.class, toCourse).setup();
        SkyStartActivity.startActivity(course.get(), new Intent(course.get(), PlayPage.class), null, false);
        Intent toPlay = shadowOf(course.get()).getNextStartedActivity();
        assertEquals(CoursePage.class.getName(), toPlay.getStringExtra(SkyStartActivity.PAGE_PAR_CLASS_KEY));
        assertEquals(HomePage.class.getName(), toPlay.getStringExtra(SkyStartActivity.PAGE_ROOT_CLASS_KEY));

        AppRunner.runUntil("the course page opened", 5000, () -> pageRates("page_rate_start").size() == 2);
        Thread.sleep(50);
        course.pause();
        AppRunner.runUntil("the course page closed", 5000, () -> pageRates("page_rate_end").size() == 1);

        JSONObject opened = pageRates("page_rate_start").get(1);
        assertEquals(CoursePage.class.getName(), opened.getString("page"));
        assertEquals(HomePage.class.getName(), opened.getString("parent_page"));
        assertEquals(HomePage.class.getName(), opened.getString("root_page"));
        assertEquals("math", JSON.parseObject(opened.getString("parent_extra")).getString("tab"));
        JSONObject closed = pageRates("page_rate_end").get(0);
        assertEquals(CoursePage.class.getName(), closed.getString("page"));
        assertEquals(opened.getString("start_time"), closed.getString("start_time"));
        assertTrue(Long.parseLong(closed.getString("duration")) >= 50);
    }
}
