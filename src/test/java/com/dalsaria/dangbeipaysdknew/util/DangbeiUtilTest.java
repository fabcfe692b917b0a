package com.dalsaria.dangbeipaysdknew.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DangbeiUtilTest {

    @Test
    public void theQrCodeBitmapDecodesBackToItsText() throws Exception {
        String url = "https://127.0.0.1:8080/pay?order=A100&title=三年级数学";
        Bitmap bitmap = QrCodeGenerator.createQrCodeBitmap(url, 300, 300);

        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals(url, new QRCodeReader().decode(image).getText());
        assertNull(QrCodeGenerator.createQrCodeBitmap("", 300, 300));
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-mdpi")
    public void layoutParamsScaleTheDesignToTheScreen() {
        RelativeLayout.LayoutParams relative = LayoutParamsUtil.createRelativeLayoutParams(200, 100, 400, -2, false);
        assertEquals(100, relative.leftMargin);
        assertEquals(50, relative.topMargin);
        assertEquals(200, relative.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, relative.height);

        LinearLayout.LayoutParams square = LayoutParamsUtil.createLinearLayoutParams(0, 0, 300, 300, true);
        assertEquals(150, square.width);
        assertEquals(150, square.height);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT,
                LayoutParamsUtil.createLinearLayoutParams(0, 0, -1, -1, false).width);
    }

    @Test
    public void aConnectivityChangeReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger changes = new AtomicInteger();
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        receiver.setListener(changes::incrementAndGet);
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes.get());
    }
}
