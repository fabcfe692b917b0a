package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** the category list (two-level menu and poster grid) as a navigation item opens it (OPEN_PROGRAM_LIST) */
@RunWith(RobolectricTestRunner.class)
public class ListBrowseTest {

    private static final String LIST_DATA = "edu_api/category!getCategoryTreeSeries";

    private ListActivity activity;

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    private ListActivity open(String categoryCode) {
        Bundle extras = new Bundle();
        extras.putString("code", categoryCode);
        extras.putString("lastPage", "NAV");
        activity = AppRunner.launch(ListActivity.class, extras);
        return activity;
    }

    private static List<String> texts(ListActivity activity, int id) {
        return AppRunner.shownTexts(activity.findViewById(id));
    }

    private static List<String> focused(ListActivity activity) {
        View focus = activity.getCurrentFocus();
        return focus == null ? Collections.emptyList() : AppRunner.shownTexts(focus);
    }

    private static void press(ListActivity activity, int keyCode) {
        AppRunner.press(activity, keyCode);
        AppRunner.run(500);
    }

    @Test
    public void theMenusFollowTheFocusAndAPosterOpensItsDetail() {
        open("CAT_XIAOXUE");
        AppRunner.runUntil("the posters of 三年级/数学 and the focus on 三年级", 10000,
                () -> texts(activity, R.id.recyclerView_list).contains("三年级数学同步课")
                        && focused(activity).equals(Collections.singletonList("三年级")));
        assertEquals(Arrays.asList("三年级", "五年级", "口算专项"), texts(activity, R.id.recycler_menu));
        assertEquals(Arrays.asList("数学", "语文"), texts(activity, R.id.recyclerview_menu_two));

        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        AppRunner.runUntil("the menu and posters of 五年级", 10000,
                () -> texts(activity, R.id.recyclerview_menu_two).equals(Collections.singletonList("英语"))
                        && texts(activity, R.id.recyclerView_list).contains("五年级英语口语"));
        assertEquals("五年级", ((TextView) activity.findViewById(R.id.nav_name)).getText().toString());

        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Collections.singletonList("五年级英语口语"), focused(activity));
        activity.getCurrentFocus().performClick();

        Intent detail = AppRunner.nextStarted(1000);
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SER_ENG5", detail.getStringExtra("code"));
        assertEquals("CAT", detail.getStringExtra("lastPage"));
    }

    @Test
    public void aCategoryWithoutChildrenShowsAllItsPostersPageByPageUpToTheLast() {
        open("CAT_X_KS");
        AppRunner.runUntil("the posters of 口算专项", 10000,
                () -> texts(activity, R.id.recyclerView_list).contains("口算天天练1"));
        assertEquals(Collections.singletonList("全部"), texts(activity, R.id.recyclerview_menu_two));

        RecyclerView grid = activity.findViewById(R.id.recyclerView_list);
        // a poster of the page not yet loaded opens nothing
        assertTrue(AppRunner.item(grid, 100).performClick());
        assertNull(AppRunner.nextStarted(0));
        AppRunner.item(grid, 55).requestFocus();
        AppRunner.runUntil("the second page", 10000, () -> standIns.received(LIST_DATA) == 2);
        AppRunner.run(1000);
        AppRunner.item(grid, 119).requestFocus();
        assertEquals(Collections.singletonList("口算天天练120"), focused(activity));
        AppRunner.run(2000);
        assertEquals(2, standIns.received(LIST_DATA));
    }
}
