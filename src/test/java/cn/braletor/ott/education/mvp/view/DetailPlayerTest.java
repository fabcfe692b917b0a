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
import cn.braletor.ott.education.widget.media.ZkVideoView;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** the course detail page as a poster opens it (OPEN_DETAIL): episodes, player, price check, favourite, history */
@RunWith(RobolectricTestRunner.class)
public class DetailPlayerTest {

    private static final String FIRST = "第1课 时、分、秒";
    private static final String SECOND = "第2课 测量";
    private static final String THIRD = "第3课 万以内的加法和减法（一）";

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    /** the detail page of the series as ListActivity opens it, once its episode plays */
    private static DetailPlayerActivity open(String code, String episode) {
        Bundle extras = new Bundle();
        extras.putString("code", code);
        extras.putString("lastPage", "CAT");
        DetailPlayerActivity activity = AppRunner.launch(DetailPlayerActivity.class, extras);
        AppRunner.runUntil(episode + " playing", 10000, () -> playing(activity).equals(episode));
        return activity;
    }

    /** the episode the player plays, "" while it plays none */
    static String playing(DetailPlayerActivity activity) {
        ZkVideoView video = activity.findViewById(R.id.videoView);
        return video.isPlaying() ? text(activity, R.id.tv_media_title) : "";
    }

    private static String text(DetailPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** the user picks the episode in the episode strip */
    static void choose(DetailPlayerActivity activity, int index) {
        RecyclerView selections = activity.findViewById(R.id.recyclerView_selections);
        selections.scrollToPosition(index);
        AppRunner.run(200);
        selections.findViewHolderForAdapterPosition(index).itemView.performClick();
        AppRunner.run(200);
    }

    private static void press(DetailPlayerActivity activity, int keyCode) {
        AppRunner.press(activity, keyCode);
        AppRunner.run(100);
    }

    @Test
    public void aMemberGoesOnWhereTheyStoppedWatchesFullScreenAndLeavesTheirPlaceInTheHistory() {
        AppRunner.saveSession("M10001");
        DetailPlayerActivity activity = open("SER_MATH3", SECOND);
        assertEquals("三年级数学同步课", text(activity, R.id.movie_name));
        assertEquals("24集  (更新至12集)", text(activity, R.id.movie_count));
        List<List<String>> episodes = AppRunner.itemTexts(activity.findViewById(R.id.recyclerView_selections));
        assertEquals(12, episodes.size());
        assertEquals(Arrays.asList(FIRST, "试看"), episodes.get(0));
        assertEquals(Arrays.asList(SECOND, "试看"), episodes.get(1));
        assertEquals(Arrays.asList(THIRD, "付费"), episodes.get(2));
        assertEquals(Arrays.asList(Arrays.asList("1-10"), Arrays.asList("11-12")),
                AppRunner.itemTexts(activity.findViewById(R.id.recyclerView_drama)));
        AppRunner.runUntil("the play report", 5000, () -> !standIns.backend().utermRecords("report/play").isEmpty());
        JsonObject report = standIns.backend().utermRecords("report/play").get(0).getAsJsonObject("body");
        assertEquals("start", report.get("action").getAsString());
        assertEquals("SER_MATH3", report.get("vid").getAsString());
        assertEquals("2", report.get("sid").getAsString());

        ZkVideoView video = activity.findViewById(R.id.videoView);
        choose(activity, 0);
        assertTrue(video.isFullPlay());
        AppRunner.runUntil("the first episode", 5000, () -> playing(activity).equals(FIRST));
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(video.isFullPlay());
        assertFalse(activity.isFinishing());
        press(activity, KeyEvent.KEYCODE_BACK);
        AppRunner.runUntil("the page closing", 5000, activity::isFinishing);

        open("SER_MATH3", FIRST);
    }

    @Test
    public void aPaidEpisodePastTheFreeOnesIsOfferedForSaleUntilBought() {
        DetailPlayerActivity visitor = open("SER_MATH3", FIRST);
        visitor.findViewById(R.id.btn_order).performClick();
        Intent login = AppRunner.nextStarted(1000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("detail", login.getStringExtra("formWay"));

        AppRunner.saveSession("M10001");
        DetailPlayerActivity notBought = open("SER_MATH3", SECOND);
        choose(notBought, 2);
        assertEquals(View.VISIBLE, notBought.findViewById(R.id.guide_order).getVisibility());
        assertEquals("", playing(notBought));
        notBought.findViewById(R.id.order_btn).performClick();
        Intent buy = AppRunner.nextStarted(1000);
        assertEquals(OrderVipActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("SER_MATH3", buy.getStringExtra("productCode"));
        assertEquals(2, ((List<?>) buy.getSerializableExtra("orderPackageData")).size());
        AppRunner.runUntil("the order guide closing", 2000,
                () -> notBought.findViewById(R.id.guide_order).getVisibility() == View.GONE);
        assertEquals("此节目为付费节目，请订购后观看。", text(notBought, R.id.zk_tv_shade));

        AppRunner.saveSession("M10002");
        DetailPlayerActivity vip = open("SER_MATH3", FIRST);
        choose(vip, 2);
        AppRunner.runUntil("the third episode", 5000, () -> playing(vip).equals(THIRD));
        assertEquals(View.GONE, vip.findViewById(R.id.guide_order).getVisibility());
    }

    @Test
    public void theFavouriteTogglesBothWaysForAMemberOnly() {
        open("SER_MATH3", FIRST).findViewById(R.id.btn_collect).performClick();
        assertEquals("请前往“首页—我的—立即登录”", ShadowToast.getTextOfLatestToast());

        AppRunner.saveSession("M10001");
        DetailPlayerActivity activity = open("SER_MATH3", SECOND);
        assertFavourite(activity, false);
        activity.findViewById(R.id.btn_collect).performClick();
        AppRunner.runUntil("the favourite saved", 5000, () -> activity.findViewById(R.id.btn_collect).isEnabled());
        DetailPlayerActivity again = open("SER_MATH3", SECOND);
        assertFavourite(again, true);
        again.findViewById(R.id.btn_collect).performClick();
        AppRunner.runUntil("the favourite taken out", 5000, () -> again.findViewById(R.id.btn_collect).isEnabled());
        assertFavourite(open("SER_MATH3", SECOND), false);
    }

    private static void assertFavourite(DetailPlayerActivity activity, boolean favourite) {
        AppRunner.runUntil("the favourite state", 5000, () -> activity.findViewById(R.id.btn_collect).isEnabled());
        assertEquals(favourite ? R.drawable.detail_top_liked_btn_selector : R.drawable.lay_button_bg,
                shadowOf(activity.findViewById(R.id.btn_collect).getBackground()).getCreatedFromResId());
    }
}
