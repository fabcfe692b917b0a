package cn.braletor.terminalsdk.base.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;

import cn.braletor.ott.education.AppRunner;
import cn.braletor.terminalsdk.TerminalsSdk;
import cn.braletor.terminalsdk.base.BaseUrl;
import cn.braletor.terminalsdk.bean.AmsAuthResultBean;
import cn.braletor.terminalsdk.bean.PlayerClientBean;
import cn.braletor.terminalsdk.player.PlayerClient;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** JNIRequest's reports, through the native stand-in to the uterm server's report paths */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JniReportsTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    private final List<String> answers = new ArrayList<>();
    private final HttpResponseListener listener = new HttpResponseListener() {
        @Override
        public void onSuccess(String response) {
            answers.add("ok");
        }

        @Override
        public void onError(String error) {
            answers.add(error);
        }
    };

    @Before
    public void initSdk() {
        TerminalsSdk.getInstance().init(RuntimeEnvironment.getApplication(), "JLJY_TV");
    }

    private JsonObject body(String path, int index) {
        AppRunner.runUntil(path, 10000, () -> standIns.backend().utermRecords(path).size() > index);
        return standIns.backend().utermRecords(path).get(index).getAsJsonObject("body");
    }

    @Test
    public void eachReportReachesTheReportServer() throws Exception {
        JNIRequest request = JNIRequest.getInstance();
        request.ReportNetInfo(1, "{\"netType\":\"wifi\"}");
        request.reportInstalledAppInfo("{\"apps\":[\"cn.braletor.dalnotra.edu.jinling\"]}", listener);
        request.ReportErrorLog("{\"error\":\"NullPointerException\"}", listener);
        standIns.backend().pushUtermMessage(28704, "{}");

        assertEquals("wifi", body("report/net", 0).get("netType").getAsString());
        assertEquals("cn.braletor.dalnotra.edu.jinling", body("report/apps", 0).getAsJsonArray("apps").get(0).getAsString());
        assertEquals("NullPointerException", body("report/error", 0).get("error").getAsString());
        assertEquals("JLJY_TV", body("report/hardware", 0).getAsJsonObject("data").get("appChannel").getAsString());
        AppRunner.runUntil("the answers", 10000, () -> answers.size() == 2);
        assertEquals("[ok, ok]", answers.toString());

        PlayerClient.getInstance().setVideoDisc(new PlayerClientBean("P100", "3", "分数的认识", 1, "1", 2));
        PlayerClient.getInstance().setTimeTick(5000);
        PlayerClient.getInstance().onPlayerDestroy(9000);
        assertEquals("start", body("report/play", 0).get("action").getAsString());
        assertEquals("P100", body("report/play", 1).get("vid").getAsString());
        assertEquals(9000, body("report/play", 2).get("position").getAsInt());

        Constructor<?> permissionTask = Class.forName("cn.braletor.terminalsdk.base.utils.PermissionUploadTask")
                .getDeclaredConstructor(Context.class);
        permissionTask.setAccessible(true);
        ((Runnable) permissionTask.newInstance(RuntimeEnvironment.getApplication())).run();
        JsonObject permissions = body("log/permission", 0);
        assertTrue(permissions.getAsJsonArray("appPermission").toString().contains("android.permission.INTERNET"));
        assertEquals(Build.MODEL, permissions.get("model").getAsString());
    }

    @Test
    public void anEpgAnswerReachesItsListenerAsTheListenersTypeArgument() {
        AtomicReference<AmsAuthResultBean> answer = new AtomicReference<>();
        JNIRequest.getInstance().requestEpgByGet(BaseUrl.utermUrl + "ams/auth", 0, new SimpleHttpResponseListener<AmsAuthResultBean>() {
            @Override
            public void onSuccess(AmsAuthResultBean result) {
                answer.set(result);
            }

            @Override
            public void onError(String error) {
            }
        });
        AppRunner.runUntil("the answer", 10000, () -> answer.get() != null);
        assertEquals(4004, answer.get().getCode());
        assertEquals(1, answer.get().getLevel());
    }
}
