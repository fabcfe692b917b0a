package com.obrilor.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.braletor.ott.education.AppRunner;

import com.google.gson.JsonObject;
import com.obrilor.sdk.account.R;
import com.obrilor.sdk.api.SdkCalls;
import com.obrilor.sdk.internal.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticServiceTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Before
    public void init() {
        SdkCalls.init();
    }

    /** rows waiting in the service's database */
    private static long storedRows() {
        Application app = RuntimeEnvironment.getApplication();
        if (!app.getDatabasePath("statistic.db").exists())
            return 0;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("statistic.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(db, "statistics");
        }
    }

    @Test
    public void loginEventsAreStoredThenSentInBatchesOfThree() {
        SdkCalls.Login login = new SdkCalls.Login();
        BaseActivity screen = SdkCalls.loginScreen(login);
        SdkCalls.type(screen, R.id.edittext_username, "13800000001");
        SdkCalls.type(screen, R.id.edittext_password, "jinling000");
        screen.findViewById(R.id.login).performClick();
        AppRunner.runUntil("the refusal", 10000, () -> login.failedCode != null);
        AppRunner.runUntil("two stored rows", 5000, () -> storedRows() == 2);
        assertTrue(standIns.backend().funStats().isEmpty());

        SdkCalls.type(screen, R.id.edittext_password, "jinling123");
        screen.findViewById(R.id.login).performClick();
        AppRunner.runUntil("the login", 10000, () -> login.account != null);
        AppRunner.runUntil("a batch of three sent, the fourth row stored", 10000,
                () -> standIns.backend().funStats().size() == 3 && storedRows() == 1);
        List<String> funcs = new ArrayList<>();
        for (JsonObject row : standIns.backend().funStats()) {
            funcs.add(row.get("func").getAsString());
            assertEquals("funsdk", row.get("service").getAsString());
            assertEquals("13800000001", row.get("account").getAsString());
            assertFalse(row.get("sid").getAsString().isEmpty());
        }
        assertEquals(Arrays.asList("page_login_start", "page_login_failure", "page_login_start"), funcs);
    }
}
