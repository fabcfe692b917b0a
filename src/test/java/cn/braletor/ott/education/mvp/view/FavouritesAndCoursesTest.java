package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRunner;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** the member's favourites (detail, MENU's delete one / delete all) and courses, from the My tab's tiles */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndCoursesTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Before
    public void reset() {
        AppRunner.saveSession("M10001");
    }

    @Test
    public void aFavouriteOpensItsDetailAndMenuDeletesIt() {
        PersonalActivity favourites = PlayHistoryTest.openFromMyTab(PersonalActivity.class, "OPEN_FAVOR");
        RecyclerView list = PlayHistoryTest.list(favourites);
        assertEquals(Collections.singletonList(Collections.singletonList("三年级语文阅读")), AppRunner.itemTexts(list));

        View first = AppRunner.item(list, 0);
        first.requestFocus();
        first.performClick();
        Intent detail = AppRunner.nextStarted(1000);
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SER_CHN3", detail.getStringExtra("code"));
        assertEquals("FAV", detail.getStringExtra("lastPage"));

        PlayHistoryTest.menu(favourites, R.id.collection_delect_rl);
        AppRunner.runUntil("the empty note", 5000, favourites.findViewById(R.id.tv_no_data)::isShown);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(standIns.backend().receivedPaths().contains("crm_api/member/batchDelFavouriteByMember"));
        assertNoFavourites();
    }

    @Test
    public void menuDeletesAllFavourites() {
        PersonalActivity favourites = PlayHistoryTest.openFromMyTab(PersonalActivity.class, "OPEN_FAVOR");
        RecyclerView list = PlayHistoryTest.list(favourites);

        PlayHistoryTest.menu(favourites, R.id.collection_delectall_rl);
        AppRunner.runUntil("the empty note", 5000, favourites.findViewById(R.id.tv_no_data)::isShown);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(standIns.backend().receivedPaths().contains("crm_api/member/delAllFavouriteInfoByMember"));
        assertNoFavourites();
    }

    /** opened again, the screen has none */
    private static void assertNoFavourites() {
        PersonalActivity again = PlayHistoryTest.openFromMyTab(PersonalActivity.class, "OPEN_FAVOR");
        TextView noData = again.findViewById(R.id.tv_no_data);
        AppRunner.runUntil("the empty note", 5000, noData::isShown);
        assertEquals("您暂时还没有收藏", noData.getText().toString());
    }

    @Test
    public void theMembersCoursesOpenTheirDetail() {
        MyCourseActivity courses = PlayHistoryTest.openFromMyTab(MyCourseActivity.class, "OPEN_MY_COURSE");
        RecyclerView list = PlayHistoryTest.list(courses);
        assertEquals(Collections.singletonList(Collections.singletonList("八年级物理实验")), AppRunner.itemTexts(list));

        AppRunner.item(list, 0).performClick();
        Intent detail = AppRunner.nextStarted(1000);
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SER_PHY8", detail.getStringExtra("code"));
    }
}
