package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.entity.OrderPricesData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** the VIP packages overview, the "open VIP" page and the member centre, each from its own intent */
@RunWith(RobolectricTestRunner.class)
public class VipPagesTest {

    /** the catalog's member with a 学前VIP in force (upgradable to 小学全科VIP) and an expired 小学全科VIP */
    private static final String MEMBER = "M10003";

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Before
    public void reset() {
        AppRunner.saveSession(MEMBER);
    }

    @Test
    public void theOverviewShowsTheVipsInForceAndItsPackagesOpenTheirPrices() {
        Bundle fromDeepLink = new Bundle();
        fromDeepLink.putString("code", "SER_MATH3");
        PPTVOrderVipActivity overview = AppRunner.launch(PPTVOrderVipActivity.class, fromDeepLink);
        RecyclerView cards = overview.findViewById(R.id.rv_package);
        View vipsInForce = overview.findViewById(R.id.rl_vip_detail);
        // the member's orders and the packages are two requests: wait for both
        AppRunner.runUntil("the packages and the VIPs in force", 5000,
                () -> cards.getAdapter() != null && vipsInForce.getVisibility() == View.VISIBLE);
        assertEquals(Collections.singletonList("学前VIP会员有效期至2099.12.31"),
                AppRunner.shownTexts(vipsInForce));
        List<List<String>> packages = AppRunner.itemTexts(cards);
        assertEquals(Arrays.asList("小学全科VIP", "学前VIP", "初中全科VIP"),
                Arrays.asList(packages.get(0).get(1), packages.get(1).get(1), packages.get(2).get(1)));

        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent prices = AppRunner.nextStarted(1000);
        assertEquals(OrderPriceActivity.class.getName(), prices.getComponent().getClassName());
        assertEquals("SER_MATH3", prices.getStringExtra("seriesCode"));
        assertEquals("PKG_VIP_JUNIOR", ((OrderPricesData.PackagePriceListBean) prices
                .getSerializableExtra("orderPriceData")).getPackageCode());
    }

    @Test
    public void theOpenVipPageOpensPricesCardKeyRightsAndCourses() {
        // the page asks for the recommendations of the first navigation item the server sent, which Main keeps
        MainActivity main = AppRunner.launch(MainActivity.class, (Bundle) null);
        RecyclerView nav = main.findViewById(R.id.recycler_nav);
        AppRunner.runUntil("the navigation", 5000, () -> nav.getAdapter() != null);
        Bundle fromMemberCentre = new Bundle();
        fromMemberCentre.putString("lastPage", "EDU_PC_MC");
        DredgeVipsActivity page = AppRunner.launch(DredgeVipsActivity.class, fromMemberCentre);
        RecyclerView rows = page.findViewById(R.id.derdgeVipRecyclerView);
        AppRunner.runUntil("the rows", 5000, () -> rows.getAdapter() != null);
        List<List<String>> texts = AppRunner.itemTexts(rows);
        assertEquals(Arrays.asList("开通VIP会员", "ID:  M10003"), texts.get(0));
        assertEquals(Arrays.asList(Collections.singletonList("输入兑换码，开通VIP会员或课程"),
                Collections.singletonList("VIP推荐"), Collections.emptyList(), Collections.emptyList(),
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                Collections.singletonList("会员权益"), Collections.singletonList("海量课程"),
                Collections.singletonList("购课优惠"), Collections.singletonList("生日礼包"),
                Collections.singletonList("荣誉勋章"), Collections.singletonList("VIP精选课程"),
                Collections.singletonList("三年级数学同步课"), Collections.singletonList("三年级语文阅读"),
                Collections.singletonList("五年级英语口语")), texts.subList(2, texts.size()));

        RecyclerView packages = AppRunner.item(rows, 1).findViewById(R.id.home_reco_name);
        packages.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent prices = AppRunner.nextStarted(1000);
        assertEquals(OrderPriceActivity.class.getName(), prices.getComponent().getClassName());
        assertEquals("PKG_VIP_PRESCHOOL", ((OrderPricesData.PackagePriceListBean) prices
                .getSerializableExtra("orderPriceData")).getPackageCode());

        AppRunner.item(rows, 2).performClick();
        assertEquals(CardKeyActivity.class.getName(), AppRunner.nextStarted(1000).getComponent().getClassName());
        AppRunner.item(rows, 12).performClick();
        Intent rights = AppRunner.nextStarted(1000);
        assertEquals(CommonH5Activity.class.getName(), rights.getComponent().getClassName());
        assertEquals(AppConstant.CRM_BASE_URL + "crm_api/vipRights/page?index=2", rights.getStringExtra("code"));
        AppRunner.item(rows, 16).performClick();
        Intent course = AppRunner.nextStarted(1000);
        assertEquals(DetailPlayerActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("SER_CHN3", course.getStringExtra("code"));
    }

    @Test
    public void theMemberCentreShowsTheCardsExpiredOrNotAndUpgradesByOneClick() {
        // the upgrade question left open when the screen is recreated is closed
        MemberCenterActivity first = AppRunner.launch(MemberCenterActivity.class, new Bundle());
        RecyclerView firstCards = first.findViewById(R.id.rv_orders);
        AppRunner.runUntil("the cards", 5000, () -> firstCards.getAdapter() != null);
        firstCards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_class_up).performClick();
        AppRunner.run(100);
        MemberCenterActivity recreated = (MemberCenterActivity) AppRunner.controller(first).recreate().get();
        AppRunner.run(1000); // past the guard against a double click
        assertNull(recreated.getSupportFragmentManager().findFragmentByTag("point"));

        MemberCenterActivity centre = AppRunner.launch(MemberCenterActivity.class, new Bundle());
        RecyclerView cards = centre.findViewById(R.id.rv_orders);
        AppRunner.runUntil("the cards", 5000, () -> cards.getAdapter() != null);
        assertEquals(Arrays.asList(Arrays.asList("学前VIP", "有效期至:  ", "2099.12.31", "续费", "一键升级"),
                Arrays.asList("小学全科VIP", "已过期", "续费")), AppRunner.itemTexts(cards));

        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_class_up).performClick();
        AppRunner.run(100);
        View confirm = AppRunner.dialogView(centre, "point");
        assertEquals("升级成功后即将拥有小学全科会员权益，可以学习小学全科全部VIP课程，升级操作不可退回。",
                AppRunner.shownTexts(confirm).get(1));
        confirm.findViewById(R.id.btn_enter).performClick();
        AppRunner.runUntil("the upgrade", 5000, () -> "恭喜您，升级成功，祝您学习愉快！".equals(ShadowToast.getTextOfLatestToast()));
        AppRunner.runUntil("the cards again", 5000,
                () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0 && !centre.isLoading());
        // the 学前VIP time went to 小学全科VIP
        assertEquals(Arrays.asList(Arrays.asList("学前VIP", "已过期", "续费", "已升级"),
                Arrays.asList("小学全科VIP", "有效期至:  ", "2099.12.31", "续费")), AppRunner.itemTexts(cards));

        centre.findViewById(R.id.iv_birth).performClick();
        assertEquals(AppConstant.CRM_BASE_URL + "crm_api/vipRights/page?index=2",
                AppRunner.nextStarted(1000).getStringExtra("code"));
    }
}
