package cn.braletor.ott.education.mvp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.mvp.view.DetailPlayerActivity;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.mvp.view.PlayHistoryActivity;
import cn.braletor.ott.education.mvp.view.StudentDataActivity;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.PlayRecordInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "我的" page of the home screen: the member card, the member's rows, login, edit and logout */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Test
    public void aMemberSeesHisCardAndRowsAndLogsOut() {
        AppRunner.saveSession("M10001");
        DaoManager.getInstance().insertMultPlayRecordInfo(Collections.singletonList(
                new PlayRecordInfo("poster/SER_MATH3.jpg", "SER_MATH3", "三年级数学同步课")));
        MainActivity main = AppRunner.launch(MainActivity.class, (Bundle) null);
        RecyclerView rows = rows(main);

        View card = AppRunner.item(rows, 0);
        assertEquals("ID:  M10001", AppRunner.shownTexts(card).get(0));
        assertEquals(R.drawable.mine_image_idcard_registeredusers, cardArt(card));
        assertEquals(View.GONE, card.findViewById(R.id.iv_login_gif).getVisibility());
        // history, favourites, courses, each ending in its "more" tile; the VIP courses; the logout row
        List<List<String>> texts = AppRunner.itemTexts(rows);
        assertEquals(Arrays.asList(Collections.singletonList("播放记录"), Collections.singletonList("三年级数学同步课"),
                Collections.singletonList("五年级英语口语"), Collections.emptyList(),
                Collections.singletonList("我的收藏"), Collections.singletonList("三年级语文阅读"), Collections.emptyList(),
                Collections.singletonList("我的课程"), Collections.singletonList("八年级物理实验"), Collections.emptyList(),
                Collections.singletonList("VIP精选课程"), Collections.singletonList("三年级数学同步课"),
                Collections.singletonList("三年级语文阅读"), Collections.singletonList("五年级英语口语"),
                Collections.singletonList("退出登录")), texts.subList(1, texts.size()));

        assertTrue(AppRunner.item(rows, 2).performClick());
        Intent detail = AppRunner.nextStarted(1000);
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SER_MATH3", detail.getStringExtra("code"));
        assertEquals("EDU_USER_PROFILE", detail.getStringExtra("lastPage"));
        assertTrue(AppRunner.item(rows, 4).performClick());
        assertEquals(PlayHistoryActivity.class.getName(), AppRunner.nextStarted(1000).getComponent().getClassName());
        AppRunner.item(rows, 0).findViewById(R.id.iv_edit_data).performClick();
        assertEquals(StudentDataActivity.class.getName(), AppRunner.nextStarted(1000).getComponent().getClassName());

        assertTrue(AppRunner.item(rows, rows.getAdapter().getItemCount() - 1).performClick());
        AppRunner.runUntil("the logout toast", 5000, () -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppConstant.hqhy_token);
        assertEquals("", YkSPUtil.getString(RuntimeEnvironment.getApplication(), "hqhy_token"));
        assertTrue(standIns.backend().receivedPaths().contains("ums_api/member/tv/logout"));
        assertTrue(DaoManager.getInstance().queryPlayRecordInfo().isEmpty());
        // as a visitor: the tourist card with its login button, and the VIP courses alone
        texts = AppRunner.itemTexts(rows);
        assertEquals(Arrays.asList(Collections.singletonList("VIP精选课程"), Collections.singletonList("三年级数学同步课"),
                Collections.singletonList("三年级语文阅读"), Collections.singletonList("五年级英语口语")),
                texts.subList(1, texts.size()));
        card = AppRunner.item(rows, 0);
        assertEquals(R.drawable.mine_image_idcard_tourist, cardArt(card));
        card.findViewById(R.id.iv_login_gif).performClick();
        Intent login = AppRunner.nextStarted(1000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aVipMemberHasTheVipCard() {
        AppRunner.saveSession("M10002");
        MainActivity main = AppRunner.launch(MainActivity.class, (Bundle) null);
        RecyclerView rows = rows(main);

        View card = AppRunner.item(rows, 0);
        assertEquals(R.drawable.vip_image_idcard, cardArt(card));
        assertTrue(AppConstant.isOrderFlag);
    }

    /** the drawable of the member card's background */
    private static int cardArt(View card) {
        return shadowOf(card.findViewById(R.id.iv_person_bg).getBackground()).getCreatedFromResId();
    }

    /** the rows of the "我的" page, the navigation's first item, once its requests have come back */
    private static RecyclerView rows(MainActivity main) {
        RecyclerView nav = main.findViewById(R.id.recycler_nav);
        AppRunner.runUntil("the navigation", 5000, () -> nav.getAdapter() != null && nav.getChildCount() > 0);
        AppRunner.runUntil("the member's rows", 5000, () -> main.findViewById(R.id.recycle_my) != null
                && ((RecyclerView) main.findViewById(R.id.recycle_my)).getAdapter().getItemCount() > 1);
        return main.findViewById(R.id.recycle_my);
    }
}
