package cn.braletor.terminalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.google.gson.JsonObject;

import cn.braletor.ott.education.AppRunner;
import cn.braletor.terminalsdk.ams.AmsAuthLisitener;
import cn.braletor.terminalsdk.ams.AmsClient;
import cn.braletor.terminalsdk.base.CibnBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TerminalsSdkTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Test
    public void initGivesTheSdkItsContextChannelAndTerminalTypeAndTheLogSwitchOpensDebugLogs() {
        Application app = RuntimeEnvironment.getApplication();
        TerminalsSdk.getInstance().openCibnLog();
        TerminalsSdk.getInstance().init(app, "APPKEY1", "JLJY_TV", 2);

        assertSame(app, CibnBase.mContext);
        assertTrue(ShadowLog.getLogsForTag("CibnBase").stream()
                .anyMatch(log -> log.type == Log.DEBUG && log.msg.equals("init --> handleId = " + CibnBase.handleId)));

        AmsClient.getInstance().initAmsAuth(app, new AmsAuthLisitener() {
            @Override
            public void onSuccess(int type, String messae) {
            }

            @Override
            public void onError(String error) {
            }
        });
        AppRunner.runUntil("the device auth", 10000, () -> !standIns.backend().utermRecords("tms/device/auth").isEmpty());
        JsonObject device = standIns.backend().utermRecords("tms/device/auth").get(0).getAsJsonObject("body")
                .getAsJsonObject("data");
        assertEquals("JLJY_TV", device.get("appChannel").getAsString());
        assertEquals(2, device.get("termType").getAsInt());
        assertEquals(app.getPackageName(), device.get("appPackageName").getAsString());
    }
}
