package cn.braletor.ott.education.mvp.interactor;

import android.app.Application;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A model call goes RemoteDataSource → RequestInterceptor → GsonResponseBodyConverter → result funcs; what reaches the
 * presenter is the payload or an ApiException with the code the error dialog explains.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelRequestTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Before
    public void setUp() throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        pointServersAt(standIns.backend().url());
        AppConstant.comboCode = "JLJY_TV";
        AppConstant.hqhy_token = "";
    }

    @After
    public void tearDown() throws Exception {
        RxAndroidPlugins.reset();
    }

    private static void pointServersAt(String url) {
        AppConstant.OMS_BASE_URL = url;
        AppConstant.CRM_BASE_URL = url;
    }

    private static <T> TestObserver<T> await(Observable<T> observable) throws InterruptedException {
        TestObserver<T> observer = observable.test();
        assertTrue("no answer", observer.awaitTerminalEvent(20, TimeUnit.SECONDS));
        return observer;
    }

    private static String errorCode(TestObserver<?> observer) {
        observer.assertError(ApiException.class);
        return ((ApiException) observer.errors().get(0)).getErrorCode();
    }

    @Test
    public void payloadsAreUnwrappedFromBothWrappers() throws Exception {
        // BaseEntity: navigation in retMsg, and MainModel puts "我的" first
        List<HomeNavigationData.NavigationItemBean> nav = await(new MainModel().requestNavData()).values().get(0);
        assertEquals(4, nav.size());
        assertEquals("我的", nav.get(0).getName());
        assertEquals("推荐", nav.get(1).getName());
        assertEquals("CAT_CHUZHONG", nav.get(3).getCategoryCode());

        // BmsBaseEntity: the agreement of business line 8 in data
        String content = await(new AgreementModel().requestProtocol()).values().get(0).getContent();
        assertTrue(content.startsWith("金陵教育用户协议"));
    }

    @Test
    public void serverRetCodeBecomesTheApiExceptionCode() throws Exception {
        // no session for an empty token: the crm answers E0001001, which Guide treats as logged out
        assertEquals("E0001001", errorCode(await(new MainModel().requestMyVip())));
    }

    @Test
    public void transportFailuresGetTheDialogCodes() throws Exception {
        assertEquals("1002", errorCode(await(navThrough(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)))));
        assertEquals("500", errorCode(await(navThrough(new MockResponse().setResponseCode(500)))));
        assertEquals("1004", errorCode(await(navThrough(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)))));
    }

    /** the navigation call against a server that answers every request with {@code response} */
    private Observable<List<HomeNavigationData.NavigationItemBean>> navThrough(MockResponse response) throws Exception {
        MockWebServer failing = new MockWebServer();
        failing.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return response;
            }

            @Override
            public MockResponse peek() {
                return response;
            }
        });
        failing.start();
        pointServersAt(failing.url("/").toString());
        return new MainModel().requestNavData().doFinally(failing::shutdown);
    }
}
