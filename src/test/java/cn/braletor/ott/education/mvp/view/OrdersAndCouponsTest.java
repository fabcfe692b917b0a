package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.http.RemoteDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** the member's order list, an order's detail, its VIP cards and its coupons */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndCouponsTest {

    /** the catalog's member with an unpaid order (ORD10033), a VIP in force, an expired one, and coupons */
    private static final String BUYER = "M10003";
    /** the catalog's member with a single course only, and no coupons */
    private static final String COURSE_BUYER = "M10001";

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Test
    public void eachTabListsItsOrdersAndTheOrdersOpenTheirDetailOrTheirPayment() {
        AppRunner.saveSession(BUYER);
        OrderListActivity screen = open(OrderListActivity.class, "OPEN_ORDER_LIST", "");
        List<String> unpaid = Arrays.asList("初中全科VIP", "未支付订单30分钟后关闭", "¥", "29.9", "去支付", "取消订单");
        assertEquals(Arrays.asList(unpaid, Arrays.asList("学前VIP", "已支付", "¥", "99.0"),
                Arrays.asList("小学全科VIP", "已支付", "¥", "19.9")), orders(screen));

        screen.findViewById(R.id.btn_wait).requestFocus();
        assertEquals(Collections.singletonList(unpaid), orders(screen));
        screen.findViewById(R.id.btn_already).requestFocus();
        assertEquals(Arrays.asList("学前VIP", "小学全科VIP"), titles(orders(screen)));

        RecyclerView list = screen.findViewById(R.id.order_list_recycler);
        AppRunner.item(list, 1).performClick();
        Intent detail = AppRunner.nextStarted(1000);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ORD10032", detail.getStringExtra("code"));

        screen.findViewById(R.id.btn_wait).requestFocus();
        orders(screen);
        AppRunner.item(list, 0).findViewById(R.id.btn_pay).performClick();
        Intent payment = AppRunner.nextStarted(1000);
        assertEquals(OrderPayDetailActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("ORD10033", payment.getStringExtra("code"));

        // paid on the payer's phone, it is among the paid orders the next time
        standIns.backend().payOrder("ORD10033");
        OrderListActivity again = open(OrderListActivity.class, "OPEN_ORDER_LIST", "");
        orders(again);
        again.findViewById(R.id.btn_already).requestFocus();
        assertEquals(Arrays.asList("初中全科VIP", "学前VIP", "小学全科VIP"), titles(orders(again)));
    }

    @Test
    public void aCancelledOrderLeavesTheUnpaidOrders() {
        AppRunner.saveSession(BUYER);
        OrderListActivity screen = open(OrderListActivity.class, "OPEN_ORDER_LIST", "");
        orders(screen);
        screen.findViewById(R.id.btn_wait).requestFocus();
        orders(screen);

        RecyclerView list = screen.findViewById(R.id.order_list_recycler);
        AppRunner.item(list, 0).findViewById(R.id.btn_cancle_pay).performClick();
        AppRunner.runUntil("the cancel", 5000, () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.emptyList(), orders(screen));
        assertTrue(screen.findViewById(R.id.no_data_bg).isShown());

        screen.findViewById(R.id.btn_all).requestFocus();
        assertEquals(Arrays.asList("学前VIP", "小学全科VIP"), titles(orders(screen)));
    }

    @Test
    public void anOrderBoughtWithACouponShowsItsAmountsAndAnUnknownOneTheErrorDialog() {
        AppRunner.saveSession(BUYER);
        String orderCode = RemoteDataSource.getInstance().Apiservice().createPreOrder("PKG_VIP_PRIMARY", BUYER,
                AppConstant.agentCode, AppConstant.comboCode, AppConstant.serviceGroupCode, "VP_VIP_PRIMARY_Y", "14900",
                "1", "", "", "CP10032", "CD_YEAR_50").blockingFirst().getRetMsg().getOrderCode();
        standIns.backend().payOrder(orderCode);

        OrderDetailActivity detail = open(OrderDetailActivity.class, "OPEN_ORDER_DETAIL", orderCode);
        AppRunner.runUntil("the order", 5000, () -> !detail.isLoading());
        List<String> texts = AppRunner.shownTexts(detail.findViewById(android.R.id.content));
        assertEquals(Arrays.asList("订单详情", "小学全科VIP", "原价：", "¥ 360.0", "折扣价：", "¥ 199.0", "优惠券：", "- ¥ 50.0",
                "实付金额：", "149.0", "订单编号：", orderCode, "创建时间："), texts.subList(0, 13));
        assertEquals(Arrays.asList("支付时间：", texts.get(15), "支付方式：", "扫码支付"), texts.subList(14, 18));
        String time = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
        assertTrue(texts.get(13).matches(time) && texts.get(15).matches(time));
        TextView original = detail.findViewById(R.id.total_price);
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        OrderDetailActivity unknown = open(OrderDetailActivity.class, "OPEN_ORDER_DETAIL", "ORD99999");
        AppRunner.runUntil("the error dialog", 5000, () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(AppRunner.screen(unknown).contains("错误代码：" + AppConstant.REQUEST_ORDER_DETAIL + "E0006001"));
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_button_enter).performClick();
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void theVipCardsTellWhenEachEndsOrThatItHasEnded() {
        AppRunner.saveSession(BUYER);
        MyOrderActivity cards = open(MyOrderActivity.class, "OPEN_MY_ORDER", "");
        RecyclerView list = cards.findViewById(R.id.rv);
        AppRunner.runUntil("the cards", 5000, () -> list.getAdapter() != null);
        assertEquals(Arrays.asList(Arrays.asList("学前VIP会员", "2099-12-31到期"), Arrays.asList("小学全科VIP会员", "已过期")),
                AppRunner.itemTexts(list));

        AppRunner.saveSession(COURSE_BUYER);
        MyOrderActivity none = open(MyOrderActivity.class, "OPEN_MY_ORDER", "");
        TextView noData = none.findViewById(R.id.tv_no_data);
        AppRunner.runUntil("the no-data view", 5000, noData::isShown);
        assertNull(((RecyclerView) none.findViewById(R.id.rv)).getAdapter());
    }

    @Test
    public void theUsableCouponsAreCountedAndListedAndNoneIsSaid() {
        AppRunner.saveSession(BUYER);
        CouponActivity coupons = open(CouponActivity.class, "OPEN_COUPON", "");
        RecyclerView list = coupons.findViewById(R.id.rv_coupon);
        AppRunner.runUntil("the coupons", 5000, () -> list.getAdapter() != null);
        assertEquals("优惠券（3）", ((TextView) coupons.findViewById(R.id.tv_coupon_count)).getText().toString());
        assertEquals(Arrays.asList(Arrays.asList("¥10.0", "新人立减券", "有效期至：2099-12-31 23:59:59"),
                Arrays.asList("¥50.0", "包年满减券", "有效期至：2099-12-31 23:59:59"),
                Arrays.asList("¥29.9", "月卡抵用券", "有效期至：2099-12-31 23:59:59")), AppRunner.itemTexts(list));
        AppRunner.item(list, 1).performClick();
        assertEquals("【优惠券可用，快去学习吧】", ShadowToast.getTextOfLatestToast());

        AppRunner.saveSession(COURSE_BUYER);
        CouponActivity none = open(CouponActivity.class, "OPEN_COUPON", "");
        TextView noData = none.findViewById(R.id.tv_no_data);
        AppRunner.runUntil("the no-coupon note", 5000, noData::isShown);
        assertEquals("您暂时还没有优惠券", noData.getText().toString());
    }

    /** the screen as a pushed or H5 action opens it (jumpWhere's doAction extras) */
    private static <T extends BaseActivity<?>> T open(Class<T> screen, String action, String code) {
        Bundle extras = new Bundle();
        extras.putString("code", code);
        extras.putString("action", action);
        return AppRunner.launch(screen, extras);
    }

    /** the shown texts of each order of the focused tab, once its orders came */
    private static List<List<String>> orders(OrderListActivity screen) {
        AppRunner.runUntil("the orders", 5000, () -> !screen.isLoading());
        RecyclerView list = screen.findViewById(R.id.order_list_recycler);
        return list.getAdapter() == null ? new ArrayList<>() : AppRunner.itemTexts(list);
    }

    private static List<String> titles(List<List<String>> orders) {
        List<String> titles = new ArrayList<>();
        for (List<String> order : orders)
            titles.add(order.get(0));
        return titles;
    }
}
