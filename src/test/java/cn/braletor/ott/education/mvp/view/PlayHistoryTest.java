package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.utils.dao.DaoManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** the member's play history from the My tab's "more" tile: detail, MENU's delete one / delete all, a visitor */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    /** the screen as the My tab's tile opens it (MyFragment's doAction extras) */
    static <T extends android.app.Activity> T openFromMyTab(Class<T> screen, String action) {
        Bundle extras = new Bundle();
        extras.putString("code", "");
        extras.putString("lastPage", "EDU_USER_PROFILE");
        extras.putString("action", action);
        return AppRunner.launch(screen, extras);
    }

    @Test
    public void theMembersHistoryOpensItsDetailAndMenuDeletesOneThenAll() {
        AppRunner.saveSession("M10001");
        PlayHistoryActivity history = openFromMyTab(PlayHistoryActivity.class, "OPEN_PLAY_HISTORY");
        RecyclerView list = list(history);
        assertEquals(Arrays.asList(Collections.singletonList("三年级数学同步课"), Collections.singletonList("五年级英语口语")),
                AppRunner.itemTexts(list));
        AppRunner.runUntil("the local copy", 5000, () -> DaoManager.getInstance().queryPlayRecordInfo().size() == 2);

        View second = AppRunner.item(list, 1);
        second.requestFocus();
        second.performClick();
        Intent detail = AppRunner.nextStarted(1000);
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SER_ENG5", detail.getStringExtra("code"));
        assertEquals("FAV", detail.getStringExtra("lastPage"));

        menu(history, R.id.collection_delect_rl);
        AppRunner.runUntil("the deleted item gone", 5000, () -> list.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList(Collections.singletonList("三年级数学同步课")), AppRunner.itemTexts(list));

        history = openFromMyTab(PlayHistoryActivity.class, "OPEN_PLAY_HISTORY");
        RecyclerView kept = list(history);
        assertEquals(Collections.singletonList(Collections.singletonList("三年级数学同步课")), AppRunner.itemTexts(kept));
        menu(history, R.id.collection_delectall_rl);
        TextView noData = history.findViewById(R.id.tv_no_data);
        AppRunner.runUntil("the empty note", 5000, noData::isShown);
        assertEquals("您暂时没有播放记录", noData.getText().toString());
        assertEquals(0, kept.getAdapter().getItemCount());
        assertTrue(DaoManager.getInstance().queryPlayRecordInfo().isEmpty());

        history = openFromMyTab(PlayHistoryActivity.class, "OPEN_PLAY_HISTORY");
        TextView none = history.findViewById(R.id.tv_no_data);
        AppRunner.runUntil("the empty note", 5000, none::isShown);
        assertEquals("您暂时没有播放记录", none.getText().toString());
    }

    @Test
    public void aVisitorHasNoHistoryAndAsksNothing() {
        PlayHistoryActivity history = openFromMyTab(PlayHistoryActivity.class, "OPEN_PLAY_HISTORY");
        AppRunner.run(500);

        TextView noData = history.findViewById(R.id.tv_no_data);
        assertTrue(noData.isShown());
        assertEquals("您暂时没有播放记录", noData.getText().toString());
        assertFalse(standIns.backend().receivedPaths().contains("ums_api/member/getPlayHistoryInfoByMember"));
    }

    /** the screen's list once its items came */
    static RecyclerView list(android.app.Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView_list);
        AppRunner.runUntil("the list", 5000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** MENU on the focused item, then the bottom menu's button */
    static void menu(android.app.Activity screen, int button) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }
}
