package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.mvp.fragment.MyFragment;
import cn.braletor.ott.education.service.AAAService;
import cn.braletor.ott.education.widget.YkLogOutDialog;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home shell: navigation bar, top tools, pushed messages, the exit dialog */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Test
    public void theShellShowsNavigationAndToolsAndBackOffersTheExitRecommendations() {
        AppRunner.saveSession("M10001");
        MainActivity main = AppRunner.launch(MainActivity.class, (Bundle) null);
        RecyclerView nav = main.findViewById(R.id.recycler_nav);
        AppRunner.runUntil("the navigation", 5000, () -> nav.getAdapter() != null && nav.getChildCount() == 4);

        assertEquals(Arrays.asList("我的", "推荐", "小学", "初中"), AppRunner.shownTexts(nav));
        Fragment page = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof MyFragment && page.getView().isShown());
        TextView clock = main.findViewById(R.id.tv_time);
        assertTrue(clock.isShown() && clock.getText().toString().matches("[0-2][0-9]:[0-5][0-9]"));
        assertEquals(R.drawable.network_state_eth, shadowOf(((ImageView) main.findViewById(R.id.iv_net_state)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.app_bg, shadowOf(main.findViewById(R.id.home_bg).getBackground()).getCreatedFromResId());

        main.findViewById(R.id.btn_search).performClick();
        Intent search = AppRunner.nextStarted(1000);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("NAV", search.getStringExtra("lastPage"));
        main.findViewById(R.id.iv_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), AppRunner.nextStarted(1000).getComponent().getClassName());

        AppRunner.runUntil("the exit recommendations", 5000,
                () -> standIns.backend().receivedPaths().contains("oms_api/recommend/box"));
        AppRunner.run(200);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof YkLogOutDialog && exit.isShowing());
        RecyclerView recommendations = exit.findViewById(R.id.recycler);
        AppRunner.run(100);
        assertEquals(Arrays.asList("五年级英语口语", "七年级数学思维", "暑期专题"), AppRunner.shownTexts(recommendations));
        recommendations.getChildAt(0).performClick();
        AppRunner.run(100);
        Intent detail = AppRunner.nextStarted(1000);
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SER_ENG5", detail.getStringExtra("code"));

        // leaving ends the app: the screens finish and the push service stops (the process is killed next)
        exit.findViewById(R.id.pop_logout_button_leave).performClick();
        assertTrue(main.isFinishing());
        assertEquals(AAAService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aPushedMessagePopsUpAndItsOkOpensItsAction() {
        standIns.backend().publish("CRM_M10001", "{\"action\":\"\",\"actionType\":\"OPEN_FAVOR\",\"content\":\"你收藏的课程更新了\","
                + "\"isRead\":false,\"lifeCycle\":\"\",\"serverTime\":\"2024-09-01 08:00:00\"}");
        AppRunner.saveSession("M10001");
        AppRunner.launch(GuideActivity.class, (Bundle) null);
        MainActivity main = (MainActivity) AppRunner.follow(15000);

        View popup = main.findViewById(R.id.mmv_message);
        // the push service connects half a minute after it starts
        AppRunner.runUntil("the message popup", 60000, () -> popup.isShown());
        assertEquals("你收藏的课程更新了", ((TextView) popup.findViewById(R.id.tv_main_message_title)).getText().toString());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent favourites = AppRunner.nextStarted(1000);
        assertEquals(PersonalActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void anEmptyNavigationShowsTheErrorDialog() {
        AppConstant.comboCode = "JLJY_NONE"; // a service combo the server has no navigation for
        MainActivity main = AppRunner.launch(MainActivity.class, (Bundle) null);
        AppRunner.runUntil("the error dialog", 5000,
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("错误代码：" + AppConstant.MAIN_REQUEST_NAV + AppConstant.DEAL_DATA_ERROR,
                ((TextView) dialog.findViewById(R.id.tv_code)).getText().toString());
        dialog.findViewById(R.id.pop_button_enter).performClick();
        assertTrue(main.isFinishing());
    }
}
