package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.widget.media.ZkVideoView;

import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** a member buys the VIP of a course from its paid episode, with a coupon, pays by QR, and it plays */
@RunWith(RobolectricTestRunner.class)
public class BuyEndToEndTest {

    private static final String THIRD = "第3课 万以内的加法和减法（一）";

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @After
    public void realTime() {
        RxJavaPlugins.reset();
    }

    @Test
    public void theCourseBoughtWithACouponPlaysOnceTheQrIsPaid() {
        AppRunner.saveSession("M10003");
        Bundle fromList = new Bundle();
        fromList.putString("code", "SER_MATH3");
        fromList.putString("lastPage", "CAT");
        DetailPlayerActivity detail = AppRunner.launch(DetailPlayerActivity.class, fromList);
        awaitEpisodes(detail);
        DetailPlayerTest.choose(detail, 2);
        ZkVideoView video = detail.findViewById(R.id.videoView);
        assertFalse(video.isPlaying()); // a paid episode: the order guide instead
        detail.findViewById(R.id.order_btn).performClick();
        AppRunner.controller(detail).pause().stop();

        OrderVipActivity vip = (OrderVipActivity) AppRunner.follow(2000);
        click(vip.findViewById(R.id.recyclerView_package), 0); // 小学全科VIP
        OrderPriceActivity prices = (OrderPriceActivity) AppRunner.follow(2000);
        click(prices.findViewById(R.id.recyclerView_price), 1); // 包年 ¥199
        OrderCodeActivity order = (OrderCodeActivity) AppRunner.follow(2000);
        AppRunner.runUntil("the coupons", 5000, () -> AppRunner.screen(order).contains("-¥ 10.0"));
        order.findViewById(R.id.rl_coupon).performClick();
        AppRunner.run(100);
        click(AppRunner.dialogView(order, "coupon").findViewById(R.id.rv_coupon), 1); // ¥50 off
        assertEquals("¥ 149.0", ((TextView) order.findViewById(R.id.tv_pay_price)).getText().toString());

        TestScheduler clock = new TestScheduler(); // the QR's polls every 10 s
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        order.findViewById(R.id.btn_pay).performClick();
        OrderQrCodeActivity qr = (OrderQrCodeActivity) AppRunner.follow(5000);
        AppRunner.run(200);
        String url = AppRunner.scanQr(qr.findViewById(R.id.iv_code));
        String orderCode = new JsonParser().parse(new String(Base64.decode(url.substring(url.indexOf("content=") + 8),
                Base64.DEFAULT))).getAsJsonObject().get("preOrderCode").getAsString();
        standIns.backend().payOrder(orderCode); // the member's phone pays
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        AppRunner.runUntil("the success", 5000, () -> AppRunner.screen(qr).contains("订购成功"));
        assertTrue(vip.isFinishing() && prices.isFinishing() && order.isFinishing());
        AppRunner.dialogView(qr, "point").findViewById(R.id.btn_enter).performClick();
        assertTrue(qr.isFinishing());
        RxJavaPlugins.reset();

        AppRunner.controller(detail).restart().start().resume();
        AppRunner.runUntil("the bought episode playing", 10000, () -> DetailPlayerTest.playing(detail).equals(THIRD));

        // the course is the member's now: opened again, its paid episode plays
        DetailPlayerActivity again = AppRunner.launch(DetailPlayerActivity.class, fromList);
        awaitEpisodes(again);
        DetailPlayerTest.choose(again, 2);
        AppRunner.runUntil("the paid episode playing", 10000, () -> DetailPlayerTest.playing(again).equals(THIRD));
    }

    /** waits for the detail page's episodes and its order button */
    private static void awaitEpisodes(DetailPlayerActivity detail) {
        RecyclerView episodes = detail.findViewById(R.id.recyclerView_selections);
        AppRunner.runUntil("the episodes", 10000, () -> episodes.getAdapter() != null
                && detail.findViewById(R.id.btn_order).getVisibility() == View.VISIBLE);
    }

    private static void click(RecyclerView list, int position) {
        AppRunner.item(list, position).performClick();
        AppRunner.run(100);
    }
}
