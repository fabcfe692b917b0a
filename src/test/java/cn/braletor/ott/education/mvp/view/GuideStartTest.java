package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.AppBackend;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.YkTinkerApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideStartTest {

    private static AppBackend backend;

    @BeforeClass
    public static void standIns() {
        backend = AppRunner.standIns();
    }

    @Test
    public void theManifestApplicationStartsAndGuideMakesItsFirstRequest() {
        backend.reset();
        assertTrue(RuntimeEnvironment.getApplication() instanceof YkTinkerApp);
        assertEquals(backend.url(), AppConstant.OMS_BASE_URL);
        assertEquals("JLJY_TV", AppConstant.comboCode);

        AppRunner.launch(GuideActivity.class, (android.os.Bundle) null);

        AppRunner.runUntil("the hot-fix check", 10000, () -> backend.receivedPaths().contains("oms_api/device!deviceHotFix"));
    }
}
