package com.ixvevio.pay.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ixvevio.pay.PayInfo;
import com.ixvevio.pay.TVPayment;
import com.ixvevio.pay.database.OrderDao;
import com.ixvevio.pay.model.OrderInfo;
import com.ixvevio.pay.model.PayStatus;
import com.ixvevio.pay.model.PaymentSession;
import com.ixvevio.pay.model.PaymentTerms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.braletor.ott.education.AppRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The QR pay SDK against its pay server at the server setting (app key and secret of the server's catalog). */
@RunWith(RobolectricTestRunner.class)
public class PayApiTest {

    private static final String APP_KEY = "jinling_tv";
    private static final String APP_SECRET = "5b7e2c90d4a14f68";

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Test
    public void requestPaymentCreatesAnUnpaidOrderAndGivesItsPayUrl() {
        PayInfo payInfo = course();
        Answer answer = new Answer();
        PayApi.requestPayment(payInfo, APP_KEY, APP_SECRET, answer);

        assertSame(payInfo, answer.await().data);
        assertTrue(payInfo.getCallbackURL(), payInfo.getCallbackURL().startsWith(System.getProperty("server.url")));
        OrderInfo order = status(payInfo.getCallbackId());
        assertEquals(OrderInfo.STATUS_PENDING, order.status);
        assertEquals("金陵名师课程包", order.name);
        assertEquals(0.02, order.fee, 1e-9);
    }

    @Test
    public void orderStatusIsPendingUntilPaidOrFailed() {
        String paid = created().getCallbackId();
        String failed = created().getCallbackId();
        assertEquals(OrderInfo.STATUS_PENDING, status(paid).status);

        standIns.backend().payQrOrder(paid, true);
        standIns.backend().payQrOrder(failed, false);
        OrderInfo order = status(paid);
        assertEquals(paid, order.orderId);
        assertEquals(OrderInfo.STATUS_PAID, order.status);
        assertEquals("已支付", order.statusText);
        assertEquals(OrderInfo.STATUS_FAILED, status(failed).status);
    }

    @Test
    public void loadQrCodeGivesTheImageAtThePayUrl() {
        Answer answer = new Answer();
        PayApi.loadQrCode(created().getCallbackURL(), answer);

        Bitmap qrCode = (Bitmap) answer.await().data;
        assertTrue(qrCode.getWidth() > 0 && qrCode.getWidth() == qrCode.getHeight());
    }

    @Test
    public void orderDaoKeepsTheOrdersInserted() {
        OrderDao dao = OrderDao.getInstance(RuntimeEnvironment.getApplication());
        assertNull(dao.queryOrders());
        String orderId = created().getCallbackId();

        assertTrue(dao.insertOrder(orderId));
        assertEquals(Collections.singletonList(orderId), dao.queryOrders());
    }

    @Test
    public void paymentSessionSignsWithTheAppKeysAndNotifiesEachStatus() {
        TVPayment.init(APP_KEY, APP_SECRET);
        List<String> notified = new ArrayList<>();
        PaymentSession session = new PaymentSession(course(),
                (status, payInfo) -> notified.add(status + " " + payInfo.getCallbackId()));
        Answer created = new Answer();
        PayApi.requestPayment(session.payInfo, session.getAppKey(), session.getAppSecret(), created);
        session.notifyStatus(created.await().data != null
                ? PayStatus.STATUS_CREATE_ORDER_SUCCESS : PayStatus.STATUS_CREATE_ORDER_FAILED);
        String orderId = session.payInfo.getCallbackId();
        standIns.backend().payQrOrder(orderId, true);
        session.notifyStatus(status(orderId).status == OrderInfo.STATUS_PAID
                ? PayStatus.STATUS_PAYMENT_SUCCESS : PayStatus.STATUS_PAYMENT_FAILED);

        assertEquals(Arrays.asList("1 " + orderId, "11 " + orderId), notified);
    }

    @Test
    public void aRefusedEnvelopeIsAnError() {
        PayInfo payInfo = course();
        Answer answer = new Answer();
        PayApi.requestPayment(payInfo, "unknown_app", APP_SECRET, answer);

        assertEquals(ApiTask.RequestCallback.ERROR_SERVER, answer.await().errorCode);
        assertEquals("应用不存在", answer.errorMessage);
        assertNull(payInfo.getCallbackId());
    }

    @Test
    public void aBadSignIsRefused() {
        String orderId = created().getCallbackId();
        Answer answer = new Answer();
        PayApi.queryOrderStatus(orderId, APP_KEY, "not-the-secret", answer);

        assertEquals(ApiTask.RequestCallback.ERROR_SERVER, answer.await().errorCode);
        assertEquals("签名错误", answer.errorMessage);
    }

    @Test
    public void aCancelledRequestAnswersNothing() {
        Answer answer = new Answer();
        PayApi.requestPayment(course(), APP_KEY, APP_SECRET, answer);
        PayApi.cancelRequest(answer);

        AppRunner.runUntil("the cancelled request to end", 10000, () -> ApiTask.findTask(answer) == null);
        AppRunner.run(200);
        assertEquals(0, answer.calls);
    }

    private PayInfo course() {
        return new PayInfo("金陵名师课程包", 0.01, 2, PaymentTerms.PAYMENT_TERM_WECHAT,
                standIns.backend().url() + "notify", null);
    }

    /** a new order on the pay server: the PayInfo with its pay url and order id */
    private PayInfo created() {
        PayInfo payInfo = course();
        Answer answer = new Answer();
        PayApi.requestPayment(payInfo, APP_KEY, APP_SECRET, answer);
        assertSame(answer.errorMessage, payInfo, answer.await().data);
        return payInfo;
    }

    private static OrderInfo status(String orderId) {
        Answer answer = new Answer();
        PayApi.queryOrderStatus(orderId, APP_KEY, APP_SECRET, answer);
        OrderInfo order = (OrderInfo) answer.await().data;
        assertTrue(answer.errorMessage, order != null);
        return order;
    }

    /** what the SDK handed to the callback */
    private static final class Answer implements PayApi.PayCallback {
        Object data;
        int errorCode = -1;
        String errorMessage;
        int calls;

        @Override
        public void onSuccess(Object dataObject) {
            data = dataObject;
            calls++;
        }

        @Override
        public void onError(int errorCode, String errorMessage, Throwable cause) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            calls++;
        }

        Answer await() {
            AppRunner.runUntil("the pay server's answer", 10000, () -> calls > 0);
            return this;
        }
    }
}
