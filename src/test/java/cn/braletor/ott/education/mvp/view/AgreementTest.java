package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** the user agreement and about us */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Test
    public void theAgreementTheLoginChooserOpensShowsTheProtocolAndOkReturns() {
        Bundle fromChooser = new Bundle();
        fromChooser.putBoolean("ifShowReadButton", true);
        fromChooser.putString("action", "OPEN_AGREEMENT");
        AgreementActivity agreement = AppRunner.launch(AgreementActivity.class, fromChooser);
        TextView read = agreement.findViewById(R.id.tv_read);
        AppRunner.runUntil("the protocol", 10000, read::isShown);

        assertEquals("金陵教育用户协议：使用本应用即表示您同意遵守本协议。", protocolShown(agreement));
        assertFalse(agreement.findViewById(R.id.tv_error).isShown());
        agreement.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void aboutUsShowsTheVersionLineAndOpensTheAgreementWithoutTheReadButton() {
        Bundle fromMain = new Bundle();
        fromMain.putString("action", "OPEN_ABOUT_US");
        AboutUsActivity about = AppRunner.launch(AboutUsActivity.class, fromMain);

        // versionName_patch_channel_MODEL_RELEASE: the manifest's V1.0, channel edutv-jinling, Robolectric's device
        TextView version = about.findViewById(R.id.version);
        assertEquals("V1.0_0_jinling_robolectric_15", version.getText().toString());
        assertTrue(about.findViewById(R.id.btn_agreement).hasFocus());

        about.findViewById(R.id.btn_agreement).performClick();
        Intent started = AppRunner.nextStarted(1000);
        AgreementActivity agreement = (AgreementActivity) AppRunner.launch(started);
        AppRunner.runUntil("the protocol", 10000, () -> protocolShown(agreement) != null);
        assertFalse(agreement.findViewById(R.id.tv_read).isShown());
        agreement.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(agreement.isFinishing());
    }

    private static String protocolShown(AgreementActivity agreement) {
        WebView web = agreement.findViewById(R.id.webview);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        return loaded == null ? null : loaded.data;
    }
}
