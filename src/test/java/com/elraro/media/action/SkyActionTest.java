package com.elraro.media.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkyActionTest {

    private static final String PLAYER = "com.example.tvplayer";

    private final Application app = RuntimeEnvironment.getApplication();

    private static SkyAction action(String json) {
        return SkyJSONUtil.getInstance().parse(json, SkyAction.class);
    }

    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void startsTheActivityServiceOrBroadcastTheJsonActionNames() {
        install(PLAYER, 120);

        SkyAction.execAction(app, action("{\"dowhat\":\"startActivity\",\"packagename\":\"" + PLAYER + "\","
                + "\"versioncode\":\"100\",\"bywhat\":\"class\",\"byvalue\":\"" + PLAYER + ".PlayActivity\","
                + "\"params\":{\"courseId\":\"c-12\"}}"));
        Intent activity = shadowOf(app).getNextStartedActivity();
        assertEquals(PLAYER + ".PlayActivity", activity.getComponent().getClassName());
        assertEquals("c-12", activity.getStringExtra("courseId"));
        assertTrue((activity.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        SkyAction.execAction(app, action("{\"dowhat\":\"startService\",\"packagename\":\"" + PLAYER + "\","
                + "\"bywhat\":\"action\",\"byvalue\":\"" + PLAYER + ".SYNC\"}"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PLAYER + ".SYNC", service.getAction());
        assertEquals(PLAYER, service.getPackage());

        SkyAction.execAction(app, action("{\"dowhat\":\"sendBroadcast\",\"packagename\":\"" + PLAYER + "\","
                + "\"bywhat\":\"action\",\"byvalue\":\"" + PLAYER + ".REFRESH\",\"params\":{\"page\":\"2\"}}"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent broadcast = broadcasts.get(broadcasts.size() - 1);
        assertEquals(PLAYER + ".REFRESH", broadcast.getAction());
        assertEquals("2", broadcast.getStringExtra("page"));
    }

    @Test
    public void aMissingOrTooOldPackageTakesTheFallbackAction() {
        String fallback = "{\\\"dowhat\\\":\\\"startActivity\\\",\\\"packagename\\\":\\\"" + app.getPackageName()
                + "\\\",\\\"versioncode\\\":\\\"0\\\",\\\"bywhat\\\":\\\"uri\\\",\\\"byvalue\\\":\\\"edu://course/c-12\\\"}";
        String needsPlayer = "{\"dowhat\":\"startActivity\",\"packagename\":\"" + PLAYER + "\",\"versioncode\":\"200\","
                + "\"bywhat\":\"class\",\"byvalue\":\"" + PLAYER + ".PlayActivity\","
                + "\"exception\":{\"name\":\"onclick_exception\",\"value\":\"" + fallback + "\"}}";

        SkyAction.execAction(app, action(needsPlayer));
        Intent missing = shadowOf(app).getNextStartedActivity();
        assertEquals("edu://course/c-12", missing.getDataString());
        assertEquals(app.getPackageName(), missing.getPackage());

        install(PLAYER, 120);
        SkyAction.execAction(app, action(needsPlayer));
        Intent tooOld = shadowOf(app).getNextStartedActivity();
        assertEquals("edu://course/c-12", tooOld.getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
