package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRunner;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** the pinyin-initial search, as the category list's search button opens it (OPEN_SEARCH, lastPage CAT) */
@RunWith(RobolectricTestRunner.class)
public class SearchKeyboardTest {

    private static final List<String> HOT = Arrays.asList("三年级数学同步课", "五年级英语口语", "口算天天练1");

    private SearchActivity activity;

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Before
    public void open() {
        Bundle extras = new Bundle();
        extras.putString("lastPage", "CAT");
        activity = AppRunner.launch(SearchActivity.class, extras);
        AppRunner.runUntil("the hot searches", 10000, () -> results().equals(HOT));
    }

    private List<String> results() {
        return AppRunner.shownTexts(activity.findViewById(R.id.search_recycler));
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.right_title)).getText().toString();
    }

    private String keyword() {
        return ((TextView) activity.findViewById(R.id.et_content)).getText().toString();
    }

    /** clicks the keys of the on-screen keyboard, then waits for what the keyword finds */
    private void type(String keys) {
        ViewGroup keyboard = activity.findViewById(R.id.rv_keyall);
        for (char key : keys.toCharArray())
            for (int i = 0; i < keyboard.getChildCount(); i++)
                if (AppRunner.shownTexts(keyboard.getChildAt(i)).contains(String.valueOf(key)))
                    keyboard.getChildAt(i).performClick();
        settle();
    }

    private void settle() {
        AppRunner.run(700);
        AppRunner.runUntil("the search", 10000, () -> activity.findViewById(R.id.iv_loading_base).getVisibility() != View.VISIBLE);
    }

    @Test
    public void theKeyboardBuildsTheKeywordAndAResultOpensItsDetail() {
        assertEquals("热门搜索", title());
        assertTrue(standIns.backend().receivedPaths().contains("edu_api/commodityList!searchTop"));

        type("SX");
        assertEquals("SX", keyword());
        assertEquals("搜索结果", title());
        assertEquals(Arrays.asList("三年级数学同步课", "七年级数学思维"), results());

        activity.findViewById(R.id.iv_delete).performClick();
        type("XTB");
        assertEquals("SXTB", keyword());
        assertEquals(Arrays.asList("三年级数学同步课"), results());
        ((ViewGroup) activity.findViewById(R.id.search_recycler)).getChildAt(0).performClick();
        Intent detail = AppRunner.nextStarted(1000);
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SER_MATH3", detail.getStringExtra("code"));
        assertEquals("SEA", detail.getStringExtra("lastPage"));

        activity.findViewById(R.id.iv_clear).performClick();
        settle();
        assertEquals("", keyword());
        assertEquals("热门搜索", title());
        assertEquals(HOT, results());
    }

    @Test
    public void aKeywordNothingMatchesShowsTheEmptyState() {
        type("Z");
        assertEquals("搜索结果", title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_no_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_recycler).getVisibility());
    }
}
