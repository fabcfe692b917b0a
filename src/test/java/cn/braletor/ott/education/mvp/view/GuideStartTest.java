package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import backend.AppBackend;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.YkTinkerApp;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideStartTest {

    private static AppBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new AppBackend();
        backend.start();
        System.setProperty("server.url", backend.url());
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        System.clearProperty("server.url");
        backend.shutdown();
    }

    @Test
    public void theManifestApplicationStartsAndGuideMakesItsFirstRequest() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YkTinkerApp);
        assertEquals(backend.url(), AppConstant.OMS_BASE_URL);
        assertEquals("JLJY_TV", AppConstant.comboCode);

        Robolectric.buildActivity(GuideActivity.class).setup();

        boolean hotFixAsked = false;
        for (RecordedRequest request; !hotFixAsked && (request = backend.takeRequest(10)) != null; )
            hotFixAsked = request.getPath().startsWith("/oms_api/device!deviceHotFix?mac=");
        assertTrue(hotFixAsked);
    }
}
