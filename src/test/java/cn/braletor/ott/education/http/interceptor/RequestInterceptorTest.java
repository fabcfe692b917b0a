package cn.braletor.ott.education.http.interceptor;

import android.app.Application;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.RetrofitService;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Every endpoint names its server group in a url_name header; the interceptor sends it to that group's base URL with
 * the login token, and drops the url_name header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestInterceptorTest {

    private final Map<String, MockWebServer> servers = new LinkedHashMap<>();

    @After
    public void tearDown() throws Exception {
        for (MockWebServer server : servers.values())
            server.shutdown();
    }

    private String serverFor(String group) throws Exception {
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 2; i++)
            server.enqueue(new MockResponse().setBody("{\"retCode\":\"00000000\"}"));
        server.start();
        servers.put(group, server);
        return server.url("/").toString();
    }

    @Test
    public void eachGroupGoesToItsBaseUrlWithTheToken() throws Exception {
        AppConstant.OMS_BASE_URL = serverFor("oms");
        AppConstant.UMS_BASE_URL = serverFor("ums");
        AppConstant.CRM_BASE_URL = serverFor("crm");
        AppConstant.BMS_BASE_URL = serverFor("bms");
        AppConstant.VOD_BASE_URL = serverFor("vod");
        AppConstant.REPORT_BASE_URL = serverFor("report");
        AppConstant.CARD_BASE_URL = serverFor("ccms");
        AppConstant.DING_BASE_URL = serverFor("ding");
        AppConstant.WMS_BASE_URL = serverFor("wms");
        AppConstant.hqhy_token = "token-of-member";

        RetrofitService api = RemoteDataSource.getInstance().Apiservice();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{}");
        call(api.deviceVersion("mac", "JLJY_TV", 0, "apk", 1, "md5"));
        call(api.exitLogin("mac", "0", "external", 8));
        call(api.getVipRightsUrl());
        call(api.createFreeOrder("order"));
        call(api.getCategory("group"));
        call(api.reportInfo(body));
        call(api.getVerification("code", "activate", "JLJY_TV", "sign"));
        call(api.reportDingDingInfo(body));
        call(api.getCarouselChannels("channel"));

        String[][] expected = {
                {"oms", "/oms_api/device!version"},
                {"ums", "/ums_api/member/tv/logout"},
                {"crm", "/crm_api/crm/vipRightsUrl"},
                {"bms", "/bms_api/member/createFreeOrder"},
                {"vod", "/edu_api/category!getCategoryList"},
                {"report", "/v4/device/report"},
                {"ccms", "/ccms_api/api/card/verification"},
                {"ding", "/robot/send"},
                {"wms", "/cbms_api/channelApi/getData"}};
        for (String[] groupAndPath : expected) {
            MockWebServer server = servers.get(groupAndPath[0]);
            assertEquals(groupAndPath[0], 1, server.getRequestCount());
            RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
            assertNotNull(groupAndPath[0], request);
            assertEquals(groupAndPath[1], request.getRequestUrl().encodedPath());
            assertEquals("token-of-member", request.getHeader("Authorization"));
            assertNull(request.getHeader("url_name"));
        }
    }

    private static void call(Observable<?> observable) {
        observable.test().awaitTerminalEvent(10, TimeUnit.SECONDS);
    }
}
