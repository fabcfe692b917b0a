package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.http.RemoteDataSource;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** package choice, price choice and free claims, the order with a coupon, the pay QR, a pending order */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    /** the catalog's member with coupons, a VIP in force, an expired one and an unpaid order (ORD10033, ¥29.9) */
    private static final String BUYER = "M10003";

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();
    /** the time of the app's Rx timers: its polls every 10 s and the pay pages' 600 s closing */
    private TestScheduler clock;

    @Before
    public void reset() {
        clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        AppRunner.saveSession(BUYER);
        AppConstant.isOrderFlag = false;
    }

    @After
    public void realTime() {
        RxJavaPlugins.reset();
    }

    @Test
    public void theVipChoiceOpensThePricesOfAPackageAndTheOrderOfTheSingleCourse() {
        Bundle fromDetail = new Bundle();
        fromDetail.putSerializable("orderPackageData", (Serializable) RemoteDataSource.getInstance().Apiservice()
                .getOrderPricesData(AppConstant.comboCode, AppConstant.serviceGroupCode, "SER_MATH3", "", BUYER, "0")
                .blockingFirst().getData().getPackagePriceList());
        fromDetail.putString("productCode", "SER_MATH3");
        fromDetail.putString("seriesCode", "SER_MATH3");
        fromDetail.putString("lastPage", "DET");
        fromDetail.putString("title", "三年级数学同步课");
        OrderVipActivity vip = AppRunner.launch(OrderVipActivity.class, fromDetail);
        RecyclerView cards = vip.findViewById(R.id.recyclerView_package);
        assertTrue(AppRunner.screen(vip).contains("您选择的 [三年级数学同步课] 课程太受欢迎啦"));
        // the focused card tells what its package holds
        assertEquals(Arrays.asList(Arrays.asList("VIP会员", "小学全科VIP", "19.9", "元起", "小学各科同步课程全部畅学"),
                Arrays.asList("VIP会员", "三年级数学同步课", "99.0", "元起")), AppRunner.itemTexts(cards));

        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent prices = AppRunner.nextStarted(1000);
        assertEquals(OrderPriceActivity.class.getName(), prices.getComponent().getClassName());
        assertEquals("PKG_VIP_PRIMARY", ((OrderPricesData.PackagePriceListBean) prices
                .getSerializableExtra("orderPriceData")).getPackageCode());
        assertEquals("ORD_GRD", prices.getStringExtra("lastPage"));

        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent order = AppRunner.nextStarted(1000);
        assertEquals(OrderCodeActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getBooleanExtra("isSingle", false));
        assertEquals("SER_MATH3", order.getStringExtra("code"));
        assertEquals("VP_MATH3", ((OrderPricesData.PackagePriceListBean.PricingListBean) order
                .getSerializableExtra("orderCodeData")).getVendorPolicyCode());
    }

    @Test
    public void aPriceOpensItsOrderAndAFreePriceIsClaimedOncePerPackageWithinTheLimit() {
        OrderPriceActivity prices = openPrices("PKG_VIP_PRESCHOOL");
        RecyclerView cards = prices.findViewById(R.id.recyclerView_price);
        assertEquals(Arrays.asList(Arrays.asList("包年", "99.0", "元", "原价199.0元", "使用期限1年"),
                Arrays.asList("免费领取", "0.0", "元", "使用期限7天")), AppRunner.itemTexts(cards));

        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent order = AppRunner.nextStarted(1000);
        assertEquals(OrderCodeActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("PKG_VIP_PRESCHOOL", order.getStringExtra("code"));
        assertEquals("EDU_KTVIP_VIP_DGB", order.getStringExtra("lastPage"));

        // the free price: claimed, its result polled, then the buy screens close
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("the claim", () -> prices.isFinishing());
        assertEquals("订购成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppConstant.isOrderFlag);

        // once a package, and no more than the limit of claims
        OrderPriceActivity again = openPrices("PKG_VIP_PRESCHOOL");
        clickFirstFreePrice(again);
        waitFor("the refusal", () -> "您已领过此会员，还可以免费领取其他年级会员哦~".equals(ShadowToast.getTextOfLatestToast()));
        OrderPriceActivity other = openPrices("PKG_VIP_JUNIOR");
        clickFirstFreePrice(other);
        waitFor("the refusal", () -> "您已领取会员达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());
    }

    @Test
    public void theOrderAppliesTheChosenCouponAndItsPreOrderOpensThePayQr() {
        OrderCodeActivity order = openOrder("PKG_VIP_PRIMARY", 1);
        waitFor("the coupons", () -> AppRunner.screen(order).contains("-¥ 10.0"));
        assertEquals(Arrays.asList("确认订单", "小学全科VIP", "包年", "365天畅学", "价格：", "¥ 199.0", "优惠券：", "-¥ 10.0",
                "实付金额：", "¥ 189.0", "立即支付"), AppRunner.shownTexts(order.findViewById(android.R.id.content)));

        order.findViewById(R.id.rl_coupon).performClick();
        AppRunner.run(100);
        RecyclerView coupons = AppRunner.dialogView(order, "coupon").findViewById(R.id.rv_coupon);
        List<List<String>> usable = AppRunner.itemTexts(coupons);
        assertEquals(3, usable.size()); // the expired one is left out
        assertEquals(Arrays.asList("¥50.0", "包年满减券", "有效期至：2099-12-31 23:59:59"), usable.get(1));
        coupons.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRunner.run(100);
        assertTrue(AppRunner.shownTexts(order.findViewById(android.R.id.content)).containsAll(
                Arrays.asList("-¥ 50.0", "¥ 149.0")));

        order.findViewById(R.id.btn_pay).performClick();
        Intent qr = AppRunner.nextStarted(5000);
        assertEquals(OrderQrCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(14900, qr.getIntExtra("currentPrice", 0));
        assertEquals("1", qr.getStringExtra("vipQRCode"));
        assertTrue(qr.getStringExtra("OrderCode").startsWith("PO"));
    }

    @Test
    public void theCouponListOpenWhenTheScreenIsRecreatedIsClosed() {
        OrderCodeActivity order = openOrder("PKG_VIP_PRIMARY", 1);
        waitFor("the coupons", () -> AppRunner.screen(order).contains("-¥ 10.0"));
        order.findViewById(R.id.rl_coupon).performClick();
        AppRunner.run(100);
        OrderCodeActivity again = (OrderCodeActivity) AppRunner.controller(order).recreate().get();
        AppRunner.run(100);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("coupon"));
    }

    @Test
    public void aCouponCoveringThePriceMakesAFreeOrderWithoutTheQr() {
        OrderCodeActivity order = openOrder("PKG_VIP_JUNIOR", 0);
        // of the coupons only the one for a price of at least 29.9 applies
        waitFor("the coupons", () -> AppRunner.screen(order).contains("-¥ 29.9"));
        assertTrue(AppRunner.screen(order).contains("¥ 0.0"));

        order.findViewById(R.id.btn_pay).performClick();
        waitFor("the free order", () -> order.isFinishing());
        assertEquals("订购成功", ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.nextStarted(0));
        assertTrue(standIns.backend().receivedPaths().contains("bms_api/member/createFreeOrder"));
    }

    @Test
    public void theUnpaidQrStaysPollingAsksBeforeLeavingAndClosesAfterTenMinutes() {
        OrderQrCodeActivity qr = openQr("ORD10033", 2990);
        assertEquals(Arrays.asList("29.9", "请使用手机扫码支付"), AppRunner.shownTexts(qr.findViewById(R.id.rl_qr_code)));
        String url = AppRunner.scanQr(qr.findViewById(R.id.iv_code));
        String prefix = AppConstant.BMS_BASE_URL + "bms_api/redireactOrder?&content=";
        assertTrue(url, url.startsWith(prefix));
        JsonObject content = new JsonParser().parse(new String(Base64.decode(url.substring(prefix.length()),
                Base64.DEFAULT))).getAsJsonObject();
        assertEquals("ORD10033", content.get("preOrderCode").getAsString());
        assertEquals("0", content.get("type").getAsString());

        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        waitFor("the poll", () -> standIns.backend().receivedPaths().contains("bms_api/member/getPayResultCycle"));
        AppRunner.run(200);
        assertFalse(qr.isFinishing());

        qr.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRunner.run(100);
        assertTrue(AppRunner.screen(qr).contains("订单尚未支付完成，确定要退出支付吗？"));
        AppRunner.dialogView(qr, "point").findViewById(R.id.btn_cancle).performClick();
        AppRunner.run(100);
        assertFalse(qr.isFinishing());

        clock.advanceTimeBy(590, TimeUnit.SECONDS);
        waitFor("the closing", () -> qr.isFinishing());
        assertFalse(AppConstant.isOrderFlag);
    }

    @Test
    public void whenTheOrderIsPaidTheQrShowsTheSuccess() {
        OrderQrCodeActivity qr = openQr("ORD10033", 2990);
        standIns.backend().payOrder("ORD10033");
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        waitFor("the success", () -> AppRunner.screen(qr).contains("订购成功"));
        assertTrue(AppConstant.isOrderFlag);
        AppRunner.dialogView(qr, "point").findViewById(R.id.btn_enter).performClick();
        assertTrue(qr.isFinishing());
    }

    @Test
    public void aPendingOrderShowsItsPayQrAndCompletesWhenPaid() {
        Bundle fromOrderList = new Bundle();
        fromOrderList.putString("code", "ORD10033");
        OrderPayDetailActivity pending = AppRunner.launch(OrderPayDetailActivity.class, fromOrderList);
        waitFor("the order", () -> AppRunner.screen(pending).contains("初中全科VIP"));
        assertTrue(AppRunner.shownTexts(pending.findViewById(android.R.id.content)).containsAll(
                Arrays.asList("¥ 29.9", "ORD10033", "2024-06-01 10:00:00", "请扫码支付")));
        assertTrue(AppRunner.scanQr(pending.findViewById(R.id.iv_code)).contains("bms_api/redireactOrder?&content="));

        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        waitFor("the poll", () -> standIns.backend().receivedPaths().contains("bms_api/member/getPayResultCycle"));
        AppRunner.run(200);
        assertFalse(pending.isFinishing());
        standIns.backend().payOrder("ORD10033");
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        waitFor("the success", () -> pending.isFinishing());
        assertEquals("订购成功", ShadowToast.getTextOfLatestToast());
    }

    /** the price screen of a VIP package, as the VIP pages open it with the package getAllAssetPrices gives */
    private static OrderPriceActivity openPrices(String packageCode) {
        Bundle fromVipPage = new Bundle();
        fromVipPage.putString("seriesCode", "");
        fromVipPage.putSerializable("orderPriceData", vipPackage(packageCode));
        OrderPriceActivity prices = AppRunner.launch(OrderPriceActivity.class, fromVipPage);
        AppRunner.run(100);
        return prices;
    }

    private static void clickFirstFreePrice(OrderPriceActivity prices) {
        RecyclerView cards = prices.findViewById(R.id.recyclerView_price);
        List<OrderPricesData.PackagePriceListBean.PricingListBean> pricing =
                ((OrderPricesData.PackagePriceListBean) prices.getIntent().getSerializableExtra("orderPriceData"))
                        .getPricingList();
        for (int i = 0; i < pricing.size(); i++)
            if (pricing.get(i).getDiscountPrice() == 0) {
                AppRunner.item(cards, i).performClick();
                return;
            }
    }

    /** the order screen of a price of a VIP package, as OrderPriceActivity opens it */
    private static OrderCodeActivity openOrder(String packageCode, int price) {
        OrderPricesData.PackagePriceListBean vipPackage = vipPackage(packageCode);
        Bundle fromPrices = new Bundle();
        fromPrices.putString("lastPage", "EDU_KTVIP_VIP_DGB");
        fromPrices.putString("productName", vipPackage.getPackageName());
        fromPrices.putString("code", packageCode);
        fromPrices.putString("productCode", "");
        fromPrices.putString("seriesCode", "");
        fromPrices.putSerializable("orderCodeData", vipPackage.getPricingList().get(price));
        fromPrices.putInt("policyType", vipPackage.getPricingList().get(price).getPolicyType());
        return AppRunner.launch(OrderCodeActivity.class, fromPrices);
    }

    /** the pay QR screen of an order, as OrderCodeActivity opens it for a VIP package bought for the first time */
    private static OrderQrCodeActivity openQr(String orderCode, int price) {
        Bundle fromOrder = new Bundle();
        fromOrder.putString("OrderCode", orderCode);
        fromOrder.putInt("currentPrice", price);
        fromOrder.putString("payType", "0");
        fromOrder.putString("policyType", "1");
        fromOrder.putString("vipQRCode", "1");
        fromOrder.putString("shortKey", "");
        OrderQrCodeActivity qr = AppRunner.launch(OrderQrCodeActivity.class, fromOrder);
        AppRunner.run(200); // its polling timer is set up
        return qr;
    }

    private static OrderPricesData.PackagePriceListBean vipPackage(String packageCode) {
        for (OrderPricesData.PackagePriceListBean vipPackage : RemoteDataSource.getInstance().Apiservice()
                .getAllAssetPrices(AppConstant.serviceGroupCode, AppConstant.comboCode).blockingFirst().getData()
                .getPackagePriceList())
            if (vipPackage.getPackageCode().equals(packageCode))
                return vipPackage;
        throw new AssertionError("no VIP package " + packageCode);
    }

    /** runs the app, its timers due at the clock's time going off, until the condition holds */
    private void waitFor(String what, BooleanSupplier condition) {
        AppRunner.runUntil(what, 10000, () -> {
            clock.triggerActions();
            return condition.getAsBoolean();
        });
    }
}
