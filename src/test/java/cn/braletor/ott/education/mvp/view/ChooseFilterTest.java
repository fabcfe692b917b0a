package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

/** filtering the courses by tags, as the category list's filter button opens it (OPEN_CHOOSE, no extras) */
@RunWith(RobolectricTestRunner.class)
public class ChooseFilterTest {

    private static final String RESULTS = "edu_api/v1/seriesList!education";

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    private static List<String> texts(ChooseActivity activity, int id) {
        return AppRunner.shownTexts(activity.findViewById(id));
    }

    /** clicks the tag of the row, then waits for the results it gives */
    private void choose(ChooseActivity activity, int row, String tag) {
        int before = standIns.received(RESULTS);
        ViewGroup tags = activity.findViewById(row);
        for (int i = 0; i < tags.getChildCount(); i++)
            if (AppRunner.shownTexts(tags.getChildAt(i)).contains(tag))
                tags.getChildAt(i).performClick();
        AppRunner.runUntil("the results of " + tag, 10000, () -> standIns.received(RESULTS) > before
                && activity.findViewById(R.id.iv_loading_base).getVisibility() != View.VISIBLE);
    }

    @Test
    public void theChosenTagsNarrowTheCoursesAndACourseOpensItsDetail() {
        ChooseActivity activity = AppRunner.launch(ChooseActivity.class, (android.os.Bundle) null);
        RecyclerView grid = activity.findViewById(R.id.recyclerView_list);
        AppRunner.runUntil("every course", 10000, () -> AppRunner.shownTexts(grid).contains("三年级数学同步课"));
        assertEquals(Arrays.asList("全部", "金陵名师", "外教口语", "思维训练"), texts(activity, R.id.tabTag_one));
        assertEquals(Arrays.asList("全部", "三年级", "五年级", "八年级", "七年级", "一年级"), texts(activity, R.id.tabTag_two));
        assertEquals(Arrays.asList("全部", "数学", "语文", "英语", "物理"), texts(activity, R.id.tabTag_three));
        assertEquals(Arrays.asList("全部", "人教版", "部编版", "北师大版"), texts(activity, R.id.tabTag_four));

        AppRunner.item(grid, 55).requestFocus();
        AppRunner.runUntil("the second page", 10000, () -> standIns.received(RESULTS) == 2);

        choose(activity, R.id.tabTag_two, "三年级");
        assertEquals("筛选结果：三年级", ((TextView) activity.findViewById(R.id.choose_mask_top_tv)).getText().toString());
        assertEquals(Arrays.asList("三年级数学同步课", "三年级语文阅读"), AppRunner.shownTexts(grid));

        choose(activity, R.id.tabTag_three, "物理");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_no_data).getVisibility());
        assertEquals(Collections.emptyList(), AppRunner.shownTexts(grid));

        choose(activity, R.id.tabTag_three, "语文");
        assertEquals("筛选结果：三年级,语文", ((TextView) activity.findViewById(R.id.choose_mask_top_tv)).getText().toString());
        assertEquals(Collections.singletonList("三年级语文阅读"), AppRunner.shownTexts(grid));
        grid.getChildAt(0).performClick();

        Intent detail = AppRunner.nextStarted(1000);
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SER_CHN3", detail.getStringExtra("code"));
        assertEquals("EDU_SERIES_FILTER", detail.getStringExtra("lastPage"));
    }
}
