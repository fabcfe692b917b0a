package cn.braletor.ott.education.mvp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.mvp.view.DetailPlayerActivity;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.mvp.view.MainActivity;
import cn.braletor.ott.education.mvp.view.OrderCodeActivity;
import cn.braletor.ott.education.mvp.view.OrderPriceActivity;
import cn.braletor.ott.education.mvp.view.OrderQrCodeActivity;
import cn.braletor.ott.education.mvp.view.OrderVipActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A navigation page of the home screen: its recommendation rows and what their tiles open */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Test
    public void theRowsAreNormalisedByTileWidthAndTilesOpenTheirActions() {
        AppRunner.saveSession("M10001");
        MainActivity main = AppRunner.launch(MainActivity.class, (Bundle) null);
        RecyclerView rows = openPage(main, 1, "NAV_TUIJIAN");

        // 850 banner row; a titled 257x375 row cut to 6; a 405 row padded to 4; the 300-wide row left out; 1740 row;
        // a titled 257x376 row padded to 5
        List<List<String>> texts = AppRunner.itemTexts(rows);
        assertEquals(Arrays.asList(Collections.emptyList(), Collections.emptyList(),
                Collections.singletonList("精品课程"), Collections.singletonList("三年级数学同步课"),
                Collections.singletonList("三年级语文阅读"), Collections.singletonList("五年级英语口语"),
                Collections.singletonList("八年级物理实验"), Collections.singletonList("七年级数学思维"),
                Collections.singletonList("全部课程"), Collections.singletonList("专题活动"),
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                Collections.singletonList("会员专区"), Collections.emptyList(), Collections.singletonList("VIP推荐"),
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                Collections.emptyList()), texts);

        assertTrue(AppRunner.item(rows, 3).performClick());
        Intent detail = AppRunner.nextStarted(1000);
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SER_MATH3", detail.getStringExtra("code"));
        assertEquals("NAV", detail.getStringExtra("lastPage"));

        // a course the member bought
        assertTrue(AppRunner.item(rows, 6).performClick());
        AppRunner.runUntil("the toast", 5000, () -> "已订购".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppRunner.nextStarted(0));
        assertFalse(main.isRequestPrice);

        // the banner orders a course in two packages the member has not bought: the package choice names the tile
        assertTrue(AppRunner.item(rows, 1).performClick());
        OrderVipActivity vip = (OrderVipActivity) AppRunner.follow(5000);
        Intent order = vip.getIntent();
        assertEquals(Arrays.asList("SER_MATH3", "SER_MATH3", "小学全科VIP"), Arrays.asList(
                order.getStringExtra("productCode"), order.getStringExtra("seriesCode"), order.getStringExtra("title")));
        List<?> packages = (List<?>) order.getSerializableExtra("orderPackageData");
        assertEquals(Arrays.asList("PKG_VIP_PRIMARY", "PKG_MATH3"), Arrays.asList(
                ((OrderPricesData.PackagePriceListBean) packages.get(0)).getPackageCode(),
                ((OrderPricesData.PackagePriceListBean) packages.get(1)).getPackageCode()));
        assertTrue(AppRunner.screen(vip).contains("您选择的 [小学全科VIP] 课程太受欢迎啦"));

        // its single course is ordered for the course: the QR screen, unpaid
        AppRunner.item(vip.findViewById(R.id.recyclerView_package), 1).performClick();
        OrderCodeActivity single = (OrderCodeActivity) AppRunner.follow(2000);
        AppRunner.runUntil("the price", 5000, () -> !single.isLoading());
        single.findViewById(R.id.btn_pay).performClick();
        OrderQrCodeActivity qr = (OrderQrCodeActivity) AppRunner.follow(5000);
        assertEquals("SER_MATH3", qr.getIntent().getStringExtra("code"));
        AppRunner.run(200);
        assertFalse(AppRunner.screen(qr).contains("订购成功"));
    }

    @Test
    public void aCourseInOnePackageOpensItsPrices() {
        AppRunner.saveSession("M10002");
        MainActivity main = AppRunner.launch(MainActivity.class, (Bundle) null);
        RecyclerView rows = openPage(main, 3, "NAV_CHUZHONG");

        assertTrue(AppRunner.item(rows, 0).performClick());
        Intent order = AppRunner.nextStarted(5000);
        assertEquals(OrderPriceActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("PKG_PHY8", ((OrderPricesData.PackagePriceListBean) order.getSerializableExtra("orderPriceData")).getPackageCode());
    }

    @Test
    public void aVisitorsOrderTileAsksForLoginFirst() {
        MainActivity main = AppRunner.launch(MainActivity.class, (Bundle) null);
        RecyclerView rows = openPage(main, 1, "NAV_TUIJIAN");

        assertTrue(AppRunner.item(rows, 6).performClick());
        Intent login = AppRunner.nextStarted(1000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("recommend", login.getStringExtra("formWay"));
        assertEquals("SER_PHY8", login.getStringExtra("code"));
        assertFalse(standIns.backend().receivedPaths().contains("bms_api/price!getProductPricing"));
    }

    /** moves the navigation focus right to the item, and waits for the rows of its page */
    private static RecyclerView openPage(MainActivity main, int navIndex, String navCode) {
        RecyclerView nav = main.findViewById(R.id.recycler_nav);
        AppRunner.runUntil("the navigation", 5000, () -> nav.getAdapter() != null && nav.getChildCount() > navIndex);
        nav.getChildAt(0).requestFocus();
        for (int i = 0; i < navIndex; i++)
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        AppRunner.runUntil("the page's rows", 5000, () -> rows(main, navCode) != null);
        return rows(main, navCode);
    }

    private static RecyclerView rows(MainActivity main, String navCode) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof RecommendFragment && fragment.isResumed() && fragment.getView() != null) {
                RecyclerView rows = fragment.getView().findViewById(R.id.recycler_recommend);
                if (rows.getAdapter() != null && navCode.equals(fragment.getArguments().getString("code")))
                    return rows;
            }
        return null;
    }
}
