/*
 * Stand-in for the QR pay SDK's pay server (com.ixvevio.pay PayApi, paths api/...): signed order requests of the apps
 * in the catalog's "acmePayApps", order status, and each order's pay QR image. Answers in the SDK's envelope
 * {success, msg, data}. An order stays unpaid until a test settles it (AppBackend.payQrOrder).
 */
package backend;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import okio.ByteString;

class AcmePayApi extends ServiceGroup {

    private static final int QR_SIZE = 240;
    /** OrderInfo status 0, 1, 2 */
    private static final String[] STATUS_TEXTS = {"待支付", "已支付", "支付失败"};

    private final AtomicLong orderNumbers = new AtomicLong(System.currentTimeMillis());

    AcmePayApi(Catalog catalog, UserState state) {
        super(catalog, state);
        on("request-pay", this::requestPay);
        on("order-status", this::orderStatus);
        on("qrcode", this::qrCode);
    }

    /** a new unpaid order of the app for name, price and quantity: {url of its pay QR, order_id} */
    private MockResponse requestPay(Request request) {
        Map<String, String> params = form(request.recorded.getBody().readUtf8());
        String refusal = refusal(params);
        if (refusal != null)
            return refused(refusal);
        String name = params.getOrDefault("name", "");
        BigDecimal fee;
        try {
            fee = new BigDecimal(params.get("price")).multiply(new BigDecimal(params.get("quantity")));
        } catch (RuntimeException e) {
            return refused("金额或数量无效");
        }
        if (name.isEmpty() || fee.signum() <= 0)
            return refused("商品名称或金额无效");
        String paymentType = params.getOrDefault("payment_type", "");
        if (!paymentType.equals("1") && !paymentType.equals("2"))
            return refused("不支持的支付方式");
        String orderId = String.valueOf(orderNumbers.incrementAndGet());
        JsonObject order = new JsonObject();
        order.addProperty("key", params.get("key"));
        order.addProperty("name", name);
        order.addProperty("fee", fee);
        order.addProperty("status", 0);
        order.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        state.qrPayOrders.put(orderId, order);
        JsonObject data = new JsonObject();
        data.addProperty("url", request.recorded.getRequestUrl().resolve("qrcode?order_id=" + orderId).toString());
        data.addProperty("order_id", orderId);
        return success(data);
    }

    /** OrderInfo of one of the app's orders */
    private MockResponse orderStatus(Request request) {
        Map<String, String> params = form(request.recorded.getRequestUrl().encodedQuery());
        String refusal = refusal(params);
        if (refusal != null)
            return refused(refusal);
        JsonObject order = state.qrPayOrders.get(params.getOrDefault("order_id", ""));
        if (order == null || !order.get("key").getAsString().equals(params.get("key")))
            return refused("订单不存在");
        int status = order.get("status").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        data.add("fee", order.get("fee"));
        data.add("name", order.get("name"));
        data.add("created_at", order.get("created_at"));
        data.addProperty("status_text", STATUS_TEXTS[status]);
        return success(data);
    }

    /** the order's pay QR (PNG), what the payer scans with a phone */
    private MockResponse qrCode(Request request) {
        String orderId = request.query("order_id");
        if (!state.qrPayOrders.containsKey(orderId))
            return refused("订单不存在");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            BitMatrix matrix = new QRCodeWriter().encode("acmepay://pay?order_id=" + orderId, BarcodeFormat.QR_CODE,
                    QR_SIZE, QR_SIZE);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++)
                for (int y = 0; y < matrix.getHeight(); y++)
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            ImageIO.write(image, "png", png);
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
    }

    /**
     * Why the call is refused (an app the server lacks, a wrong sign), or null. The sign is SignUtil's: md5 hex of the
     * URL-encoded k=v pairs but sign, sorted ignoring case and joined by '&', followed by the app's secret.
     */
    private String refusal(Map<String, String> params) {
        JsonObject app = catalog.find("acmePayApps", "key", params.getOrDefault("key", ""));
        if (app == null)
            return "应用不存在";
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> param : params.entrySet())
            if (!param.getKey().equals("sign"))
                pairs.add(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8) + "="
                        + URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
        pairs.sort(String.CASE_INSENSITIVE_ORDER);
        return ByteString.encodeUtf8(String.join("&", pairs) + app.get("secret").getAsString()).md5().hex()
                .equals(params.get("sign")) ? null : "签名错误";
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty())
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        return params;
    }

    private static MockResponse success(JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("msg", "");
        body.add("data", data);
        return envelope(body);
    }

    private static MockResponse refused(String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("msg", msg);
        return envelope(body);
    }

    private static MockResponse envelope(JsonObject body) {
        return json(body.toString());
    }
}
