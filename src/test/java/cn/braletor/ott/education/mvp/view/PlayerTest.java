package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.widget.media.ZyqsSurfaceView;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** the full-screen player as the free-zone tile (a trial) and an H5 live class open it (OPEN_LIVE_PLAYER) */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    /** the player as RecommendFragment opens it for a free-zone tile: a two-second trial of the tile's movie */
    private static PlayerActivity openTrial(String params) {
        Bundle extras = new Bundle();
        extras.putString("code", "video/PRG_MATH7_01.m3u8?duration=2");
        extras.putString("lastPage", "NAV");
        extras.putString("title", "免费试看");
        extras.putString("seriesCode", "SER_MATH7");
        extras.putString("programCode", "PRG_MATH7_01");
        extras.putBoolean("isTryTvPlay", true);
        extras.putSerializable("params", new Gson().fromJson(params, HomeRecommendData.RemdListBean.RemmendListBean.Params.class));
        PlayerActivity player = AppRunner.launch(PlayerActivity.class, extras);
        ZyqsSurfaceView video = player.findViewById(R.id.surfaceview);
        AppRunner.runUntil("the trial playing", 5000, video::isPlaying);
        return player;
    }

    private static String text(PlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void aTrialPlaysToItsEndThenAVisitorLogsInOnTheWayToVip() {
        PlayerActivity player = openTrial("{\"jumpType\":\"OPEN_DREDGE_VIP\",\"jumpUrl\":\"\",\"jumpPosterUrl\":\"\"}");
        assertEquals("免费试看", text(player, R.id.tv_title));
        assertEquals("00:00:02", text(player, R.id.tv_total_time));
        // left with the home key and come back to: it plays again
        ZyqsSurfaceView video = player.findViewById(R.id.surfaceview);
        AppRunner.controller(player).pause().stop();
        AppRunner.controller(player).restart().start().resume();
        AppRunner.runUntil("the trial playing again", 5000, video::isPlaying);

        Intent login = AppRunner.nextStarted(5000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("h5", login.getStringExtra("formWay"));
        assertEquals("OPEN_DREDGE_VIP", login.getStringExtra("jumpAction"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void theEndOfATrialShowsItsPosterOrOpensItsPage() {
        PlayerActivity poster = openTrial("{\"jumpType\":\"1\",\"jumpUrl\":\"\",\"jumpPosterUrl\":\"poster/free_end.jpg\"}");
        AppRunner.runUntil("the end of the trial", 5000, () -> text(poster, R.id.tv_shadow).equals("播放完成"));
        assertEquals(View.VISIBLE, poster.findViewById(R.id.iv_background).getVisibility());
        assertFalse(poster.isFinishing());

        PlayerActivity page = openTrial("{\"jumpType\":\"2\",\"jumpUrl\":\"h5/vip.html\",\"jumpPosterUrl\":\"\"}");
        Intent h5 = AppRunner.nextStarted(5000);
        assertEquals(CommonH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("h5/vip.html", h5.getStringExtra("code"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aStreamThePlayerCannotOpenShowsTheErrorText() {
        Bundle extras = new Bundle();
        extras.putString("title", "公开课：分数的意义");
        extras.putString("playUrl", "rtmp:///live/class_2001");
        extras.putString("isStartLive", "1");
        PlayerActivity player = AppRunner.launch(PlayerActivity.class, extras);
        AppRunner.runUntil("the error text", 5000,
                () -> player.findViewById(R.id.tv_shadow).getVisibility() == View.VISIBLE);
        assertEquals("播放中出现错误 , 请重新进入播放", text(player, R.id.tv_shadow));
    }
}
