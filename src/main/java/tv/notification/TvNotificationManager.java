package tv.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TvNotificationManager {

    private static final String TAG = "MiTVNotificationManager";

    private Context context;

    public TvNotificationManager(Context context) {
        this.context = context;
    }

    public void removeNotification(int id) {
        Intent intent = new Intent();
        String key = buildKey(context.getPackageName(), id);
        intent.putExtra(TimeFormat.REMOVE_KEY_EXTRA, key);
        intent.putExtra(TimeFormat.COMMAND_EXTRA, TimeFormat.COMMAND_REMOVE);
        sendToService(intent);
        Log.d(TAG, String.format("remove notification pkg:%s, id:%d, key:%s", context.getPackageName(), id, key));
    }

    private String buildKey(String pkg, int id) {
        return '{' + "pkg:" + pkg + '}' + '{' + "id:" + id + '}';
    }

    public void postNotification(int id, NotificationItem n) {
        if (n == null)
            return;

        Intent intent = new Intent();
        n.id = id;
        n.key = buildKey(context.getPackageName(), id);
        intent.putExtra(TimeFormat.NOTIFICATION_EXTRA, n);
        intent.putExtra(TimeFormat.COMMAND_EXTRA, TimeFormat.COMMAND_NOTIFY);
        sendToService(intent);

        Log.d(TAG, String.format("notify notification pkg:%s, id:%d, key:%s", n.pkg, n.id, n.getKey()));
    }

    private void sendToService(Intent intent) {
        intent.setAction("com.xiaomi.mitv.systemui.MiTVSystemUIService");
        intent.setClassName("com.xiaomi.mitv.systemui", "com.xiaomi.mitv.systemui.MiTVSystemUIService");
        context.startService(intent);
    }

    public void removeCtsNotification(int id, String pkg) {
        Intent intent = new Intent();
        String key = buildKey(pkg, id);
        intent.putExtra(TimeFormat.REMOVE_KEY_EXTRA, key);
        intent.putExtra(TimeFormat.COMMAND_EXTRA, TimeFormat.COMMAND_REMOVE);
        sendToService(intent);
        Log.d(TAG, String.format("cts remove notification pkg:%s, id:%d, key:%s", context.getPackageName(), id, key));
    }

    public void postCtsNotification(int id, String pkg, NotificationItem n) {
        String myPkg = context.getPackageName();
        //only be used by cts testcase
        if (!myPkg.equals("com.android.systemui"))
            return;

        if (n == null)
            return;

        Intent intent = new Intent();
        n.id = id;
        n.key = buildKey(pkg, id);
        intent.putExtra(TimeFormat.NOTIFICATION_EXTRA, n);
        intent.putExtra(TimeFormat.COMMAND_EXTRA, TimeFormat.COMMAND_NOTIFY);
        sendToService(intent);
        Log.d(TAG, String.format("cts notify notification pkg:%s, id:%d, key:%s", n.pkg, n.id, n.getKey()));
    }
}
