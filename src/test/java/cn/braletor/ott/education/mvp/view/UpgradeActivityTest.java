package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import backend.AppBackend;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** the forced upgrade and the restart patch Guide finds, downloaded by UpgradeActivity */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws IOException {
        AppConstant.versionCode = 0; // an install V0.8 (no patches), older than the combo's release 1
        AppConstant.versionName = "V0.8";
        AppRunner.start(null);
        Intent started = AppRunner.nextStarted(15000);
        assertEquals(UpgradeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("type", -1));

        UpgradeActivity upgrade = (UpgradeActivity) AppRunner.launch(started);
        Intent installer = AppRunner.nextStarted(15000);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("100%", text(upgrade, R.id.progressTxt));
        assertEquals("正在更新，请稍等......", text(upgrade, R.id.title_tv));
        assertArrayEquals(served("jinling_tv_V1.0.apk"),
                Files.readAllBytes(new File(AppConstant.sdcardPath, AppConstant.downApkPath).toPath()));
    }

    @Test
    public void aRestartPatchIsDownloadedAndHandedToTinker() {
        AppConstant.versionName = "V0.9"; // the combo's patch 3 of base V0.9 asks for a restart
        AppRunner.start(null);
        Intent started = AppRunner.nextStarted(15000);
        assertEquals(UpgradeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("type", -1));

        UpgradeActivity upgrade = (UpgradeActivity) AppRunner.launch(started);
        // this host can't merge a patch: Tinker's answer (IsFixSuccessEvent, not applied) shows the update error
        AppRunner.runUntil("Tinker's answer", 15000, () -> "错误代码：400403".equals(text(upgrade, R.id.errorMessage_tv)));
        assertEquals("更新失败，请先退出应用，稍后重试", text(upgrade, R.id.title_tv));
        assertTrue(new File(AppConstant.sdcardPath, AppConstant.downPatchPath).length() > 0);
    }

    @Test
    public void aFailedDownloadShowsItsErrorCode() {
        Bundle extras = new Bundle();
        extras.putString("code", standIns.backend().url() + "download/jinling_tv_V2.0.apk"); // a package the server doesn't have
        extras.putInt("type", 0);
        UpgradeActivity upgrade = AppRunner.launch(UpgradeActivity.class, extras);

        AppRunner.runUntil("the download error", 15000, () -> "错误代码：300402".equals(text(upgrade, R.id.errorMessage_tv)));
        assertEquals("下载失败，请先退出应用，稍后重试", text(upgrade, R.id.title_tv));
        assertTrue(upgrade.findViewById(R.id.exit_tv).isShown());
    }

    private static String text(UpgradeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static byte[] served(String file) throws IOException {
        try (InputStream in = AppBackend.class.getResourceAsStream("download/" + file)) {
            return in.readAllBytes();
        }
    }
}
