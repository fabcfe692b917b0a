package com.obrilor.sdk.account;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

    @Test
    public void fixedIdsNameTheResourcesOfTheirFields() {
        Resources res = RuntimeEnvironment.getApplication().getResources();

        assertEquals("toast_pay_success", res.getResourceEntryName(R.string.toast_pay_success));
        assertEquals("支付成功", res.getString(R.string.toast_pay_success));
        assertEquals("pay_qrcode", res.getResourceEntryName(R.layout.pay_qrcode));
        assertEquals("layout", res.getResourceTypeName(R.layout.pay_qrcode));
        assertEquals("Dialog_Fullscreen", res.getResourceEntryName(R.style.Dialog_Fullscreen));
        assertEquals("dimen_500px", res.getResourceEntryName(R.dimen.dimen_500px));
        assertEquals(500, res.getDimensionPixelSize(R.dimen.dimen_500px));
        assertEquals("payagreement", res.getResourceEntryName(R.raw.payagreement));
    }
}
