package cn.braletor.terminalsdk.base.lib.secret;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.mvp.view.GuideActivity;
import cn.braletor.terminalsdk.TerminalsSdk;
import cn.braletor.terminalsdk.base.CibnBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push messages of the uterm server, through the native stand-in's push channel to JNIRequest.JNIMessageCallback and
 * UtermNotifyMessageDispatcher, each to its handler and its status report.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    /** what the hot-loaded jar was handed: message type and json */
    private final List<String> jarHandled = new ArrayList<>();

    @Before
    public void startApp() {
        TerminalsSdk.getInstance().init(RuntimeEnvironment.getApplication(), "JLJY_TV");
        AppRunner.launch(GuideActivity.class, (android.os.Bundle) null);
    }

    @After
    public void unloadJar() {
        CibnBase.getInstance().setHotJarMsgInterface(null);
    }

    private JsonObject lastRecord(String path) {
        AppRunner.runUntil(path, 10000, () -> !standIns.backend().utermRecords(path).isEmpty());
        List<JsonObject> records = standIns.backend().utermRecords(path);
        return records.get(records.size() - 1);
    }

    private static String body(JsonObject record, String field) {
        return record.getAsJsonObject("body").get(field).getAsString();
    }

    @Test
    public void anAuthMessageRechecksTheLicenceAndReportsItsTask() {
        standIns.backend().pushUtermMessage(5002, "{\"taskid\":11}");

        lastRecord("ams/auth");
        JsonObject status = lastRecord("utask/stat");
        assertEquals("5002", body(status, "msytype"));
        assertEquals("11", body(status, "taskid"));
        assertEquals("2", body(status, "state"));
    }

    @Test
    public void aDeleteMessageDeletesThePushedTaskAndReportsWhetherItCould() {
        standIns.backend().pushUtermMessage(28692, "{\"taskid\":7}");
        standIns.backend().pushUtermMessage(28695, "{\"taskid\":7}");
        assertEquals("7", lastRecord("utask/del").getAsJsonObject("query").get("taskid").getAsString());
        JsonObject status = lastRecord("utask/stat");
        assertEquals("2", body(status, "state"));
        assertEquals("任务已删除", body(status, "desc"));

        standIns.backend().pushUtermMessage(28695, "{\"taskid\":7}");
        AppRunner.runUntil("the second status", 10000, () -> standIns.backend().utermRecords("utask/stat").size() == 2);
        status = lastRecord("utask/stat");
        assertEquals("3", body(status, "state"));
        assertEquals("删除任务失败:404", body(status, "desc"));
    }

    @Test
    public void jarMessagesReachTheLoadedJarWhoseSpeedAndCurrencyAnswersAreReported() {
        CibnBase.getInstance().setHotJarMsgInterface((json, id, handle) -> {
            jarHandled.add(id + " " + json);
            handle.returnMesage(2, json, id == 28699 ? "CURRENCY" : "SPEED");
            return 1;
        });

        standIns.backend().pushUtermMessage(28699, "{\"taskid\":5,\"progress\":50}");
        JsonObject currency = lastRecord("utask/post");
        assertEquals("5", currency.getAsJsonObject("query").get("taskid").getAsString());
        assertEquals("2", currency.getAsJsonObject("query").get("status").getAsString());
        assertEquals("50", currency.getAsJsonObject("query").get("progress").getAsString());

        standIns.backend().pushUtermMessage(28692, "{\"taskid\":6,\"speed\":2048}");
        assertEquals("2048", body(lastRecord("utask/speed"), "speed"));
        assertEquals("[28699 {\"taskid\":5,\"progress\":50}, 28692 {\"taskid\":6,\"speed\":2048}]", jarHandled.toString());
    }
}
