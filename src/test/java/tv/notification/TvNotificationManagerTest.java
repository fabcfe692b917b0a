package tv.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TvNotificationManagerTest {

    @Test
    public void postAndRemoveSendTheItemAndCommandToTheSystemUiService() {
        Application app = RuntimeEnvironment.getApplication();
        TvNotificationManager manager = new TvNotificationManager(app);
        NotificationItem item = new NotificationItem.Builder(app, "新课上线", "三年级数学", null, null, null)
                .setNumber(3).build();

        manager.postNotification(7, item);
        Intent posted = shadowOf(app).getNextStartedService();
        assertEquals("com.xiaomi.mitv.systemui.MiTVSystemUIService", posted.getComponent().getClassName());
        assertEquals(TimeFormat.COMMAND_NOTIFY, posted.getIntExtra(TimeFormat.COMMAND_EXTRA, 0));
        NotificationItem sent = posted.getParcelableExtra(TimeFormat.NOTIFICATION_EXTRA);
        String key = "{pkg:" + app.getPackageName() + "}{id:7}";
        assertEquals(key, sent.getKey());

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        NotificationItem read = NotificationItem.CREATOR.createFromParcel(parcel);
        assertEquals("新课上线", read.title.toString());
        assertEquals(3, read.number);
        assertEquals(key, read.getKey());

        manager.removeNotification(7);
        Intent removed = shadowOf(app).getNextStartedService();
        assertEquals(TimeFormat.COMMAND_REMOVE, removed.getIntExtra(TimeFormat.COMMAND_EXTRA, 0));
        assertEquals(key, removed.getStringExtra(TimeFormat.REMOVE_KEY_EXTRA));

        manager.postCtsNotification(8, "other.pkg", item);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
