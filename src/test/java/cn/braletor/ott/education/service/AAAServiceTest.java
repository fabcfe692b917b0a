package cn.braletor.ott.education.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import backend.AppBackend;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.event.IsFixSuccessEvent;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.DataBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** AAAService as GuideActivity starts it: push messages, the clock and network state, the patch poll */
@RunWith(RobolectricTestRunner.class)
public class AAAServiceTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Test
    public void pushMessagesOfTheChannelsReachTheMessageStore() {
        standIns.backend().publish("CRM_ALLUSERS", message("新课上线：三年级数学同步课", "2024-09-01 08:00:00"));
        AppRunner.start(null);

        // the service connects half a minute after it starts, reads the channel's history, then gets what comes live
        AppRunner.runUntil("the pushed history", 60000,
                () -> standIns.backend().receivedPaths().contains("oms_api/device!imServer") && stored("新课上线：三年级数学同步课"));
        standIns.backend().publish("CRM_ALLUSERS", message("暑期专题已开放", "2024-09-02 08:00:00"));
        AppRunner.runUntil("the live message", 10000, () -> stored("暑期专题已开放"));
    }

    @Test
    public void itKeepsTheClockAndTheNetworkStateAndAppliesTheNewPatch() throws IOException {
        PatchResults patchResults = new PatchResults();
        EventBus.getDefault().register(patchResults);
        try {
            AppRunner.start(null);
            AppRunner.runUntil("the device init", 10000,
                    () -> standIns.backend().receivedPaths().contains("oms_api/device!deviceInit"));
            AppRunner.run(500);
            long start = AppConstant.serverTimeCarousel;
            AppRunner.runUntil("the clock", 10000, () -> AppConstant.serverTimeCarousel >= start + 2000);

            setNetwork(false);
            assertFalse(AppConstant.isNetConnect);
            assertEquals(0, AppConstant.netType);
            setNetwork(true);
            assertTrue(AppConstant.isNetConnect);

            // the combo's patch 1 for this version needs no restart: downloaded (md5 checked) and handed to Tinker,
            // which can't merge it on this host
            AppRunner.runUntil("Tinker's answer", 10000, () -> !patchResults.events.isEmpty());
            assertFalse(patchResults.events.get(0).isSuccess);
            try (InputStream served = AppBackend.class.getResourceAsStream("download/patch_V1.0_1.apk")) {
                assertArrayEquals(served.readAllBytes(),
                        Files.readAllBytes(new File(AppConstant.sdcardPath, AppConstant.downPatchPath).toPath()));
            }
        } finally {
            EventBus.getDefault().unregister(patchResults);
        }
    }

    /** what a screen waiting for a patch hears from Tinker */
    public static class PatchResults {
        final List<IsFixSuccessEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onPatchResult(IsFixSuccessEvent event) {
            events.add(event);
        }
    }

    private static void setNetwork(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED) : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.run(100);
    }

    private static String message(String content, String serverTime) {
        return "{\"action\":\"SER_MATH3\",\"actionType\":\"OPEN_DETAIL\",\"content\":\"" + content
                + "\",\"isRead\":false,\"lifeCycle\":\"\",\"serverTime\":\"" + serverTime + "\"}";
    }

    private static boolean stored(String content) {
        DataBean newest = DaoManager.getInstance().queryNearDataBean();
        return newest != null && content.equals(newest.getContent());
    }
}
