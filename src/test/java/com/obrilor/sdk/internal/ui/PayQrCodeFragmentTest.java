package com.obrilor.sdk.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.braletor.ott.education.AppRunner;

import com.google.gson.JsonObject;
import com.obrilor.sdk.account.R;
import com.obrilor.sdk.api.FunSdkHelper;
import com.obrilor.sdk.api.PayOrderData;
import com.obrilor.sdk.api.ResponseCode;
import com.obrilor.sdk.api.SdkCalls;
import com.obrilor.sdk.api.callback.IFunPayOrderCallback;
import com.obrilor.sdk.api.callback.IFunPayResultCallback;
import com.obrilor.sdk.internal.ui.widget.TvTabIndicator;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayQrCodeFragmentTest {

    private static final String STATUS = "funsdk/app/v1/sdk/pay/status";

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Before
    public void init() {
        SdkCalls.init();
    }

    /** what the game's pay callbacks were told */
    private static class Pay implements IFunPayOrderCallback, IFunPayResultCallback {
        volatile String ordered;
        volatile Integer orderFailed;
        volatile Integer cancelled;
        volatile boolean paid;
        volatile Integer payFailed;

        @Override
        public void onPayOrderSuccess(String info) {
            ordered = info;
        }

        @Override
        public void onPayOrderFailed(int errCode, String msg) {
            orderFailed = errCode;
        }

        @Override
        public void onPayOrderCancel(int code) {
            cancelled = code;
        }

        @Override
        public void onPaySuccess(String info) {
            paid = true;
        }

        @Override
        public void onPayFailed(int errCode, String msg) {
            payFailed = errCode;
        }
    }

    private static PayOrderData order(String accountName, String appOrderCode) {
        return new PayOrderData(accountName, appOrderCode, "1", "6.00", "金币礼包", "C1", 1, "S1", "一区");
    }

    private static boolean qrShown(BaseActivity screen) {
        return ((ImageView) screen.findViewById(R.id.pay_qrcode)).getDrawable() != null;
    }

    /** the device account's pay screen for the order, once its first gateway's QR code shows */
    private static BaseActivity payScreen(Pay pay, String appOrderCode) {
        SdkCalls.visitorLogin();
        FunSdkHelper.getInstance().funPayOrder(order(null, appOrderCode), pay, pay);
        BaseActivity screen = (BaseActivity) AppRunner.follow(5000);
        AppRunner.runUntil("the QR code", 10000, () -> qrShown(screen));
        return screen;
    }

    /** no status poll goes out for longer than the polling interval */
    private void assertPollingStopped() {
        int polls = standIns.received(STATUS);
        AppRunner.run(6000);
        assertEquals(polls, standIns.received(STATUS));
    }

    @Test
    public void payShowsATabAndQrCodePerGatewayAndPollsUntilThePhonePays() {
        Pay pay = new Pay();
        BaseActivity screen = payScreen(pay, "G2001");
        TvTabIndicator tabs = screen.findViewById(R.id.indicator);
        assertEquals("支付宝", ((TextView) tabs.getTabLayout(0).findViewById(R.id.tab_title)).getText().toString());
        assertEquals("微信支付", ((TextView) tabs.getTabLayout(1).findViewById(R.id.tab_title)).getText().toString());
        assertEquals("6.00 ", ((TextView) screen.findViewById(R.id.real_money)).getText().toString());
        assertTrue(((ImageView) screen.findViewById(R.id.pay_image)).getDrawable() != null);
        assertEquals("", pay.ordered);
        JsonObject order = standIns.backend().funOrders().get(0);
        assertEquals(Arrays.asList("G2001", "S1", "一区"), Arrays.asList(order.get("appOrderCode").getAsString(),
                order.get("serverId").getAsString(), order.get("serverName").getAsString()));

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        AppRunner.runUntil("the second gateway's order and QR code", 10000,
                () -> standIns.received("funsdk/app/v1/pay/order") == 2 && qrShown(screen));

        AppRunner.runUntil("a status poll", 10000, () -> standIns.received(STATUS) > 0);
        assertFalse(pay.paid);
        standIns.backend().payFunOrder("G2001", true);
        AppRunner.runUntil("the payment", 10000, () -> pay.paid);
        assertPollingStopped();
    }

    @Test
    public void aFailedPaymentIsReported() {
        Pay pay = new Pay();
        payScreen(pay, "G2002");
        standIns.backend().payFunOrder("G2002", false);
        AppRunner.runUntil("the failure", 10000, () -> pay.payFailed != null);
        assertFalse(pay.paid);
    }

    @Test
    public void menuShowsThePayAgreementAndBackCancelsTheOrderAfterConfirming() {
        Pay pay = new Pay();
        BaseActivity screen = payScreen(pay, "G2003");
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) agreement.findViewById(R.id.agreement_text)).getText().toString().startsWith("支付服务协议"));
        agreement.dismiss();

        AppRunner.runUntil("a status poll", 10000, () -> standIns.received(STATUS) > 0);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("订单尚未支付完成，确定要退出支付吗？",
                ((TextView) exit.findViewById(R.id.dialog_content)).getText().toString());
        assertFalse(screen.isFinishing());
        exit.findViewById(R.id.dialog_btn_confirm).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(IFunPayOrderCallback.CANCEL_CODE_EXIT, (int) pay.cancelled);
        assertPollingStopped();
    }

    @Test
    public void payOrderAnswersItsChecksWithoutAScreen() {
        Pay pay = new Pay();
        FunSdkHelper.getInstance().funPayOrder(null, pay);
        assertEquals(ResponseCode.E_PARAM_INVALID, (int) pay.orderFailed);
        FunSdkHelper.getInstance().funPayOrder(order(null, "G2004"), pay);
        assertEquals(ResponseCode.E_LOCAL_ACCOUNT_NOT_EXIST, (int) pay.orderFailed);
        SdkCalls.visitorLogin();
        pay.orderFailed = null;
        FunSdkHelper.getInstance().funPayOrder(order("13800000001", "G2004"), pay);
        assertEquals(ResponseCode.E_PARAM_INVALID, (int) pay.orderFailed);
        assertNull(AppRunner.nextStarted(200));
    }

    @Test
    public void payWithoutAnAccountShowsTheQrCodeAndClosesWhenTheGameSaysItIsPaid() {
        Pay pay = new Pay();
        FunSdkHelper.getInstance().funPayOrderNoAccount(order("13800000001", "G2005"), pay);
        BaseActivity screen = (BaseActivity) AppRunner.follow(5000);
        AppRunner.runUntil("the QR code", 10000, () -> qrShown(screen));
        assertEquals("", pay.ordered);

        FunSdkHelper.getInstance().funOnPayOrderCompleted(true);
        AppRunner.runUntil("the pay screen closing", 5000, screen::isFinishing);
        assertEquals(0, standIns.received(STATUS));
    }
}
