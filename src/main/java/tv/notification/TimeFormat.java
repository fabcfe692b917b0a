package tv.notification;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * format time of notification
 */
public class TimeFormat {
    public static final String REMOVE_KEY_EXTRA = "notification_remove_key";
    public static final String NOTIFICATION_EXTRA = "notification";
    public static final String COMMAND_EXTRA = "command";
    public static final int COMMAND_NOTIFY = 14;
    public static final int COMMAND_UPDATE = 15;
    public static final int COMMAND_REMOVE = 16;

    public static String formatCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        return formatDate(date);
    }

    public static String formatTime(long time) {
        Date date = new Date(time);
        return formatDate(date);
    }

    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm MM/dd/yyyy");
        return sdf.format(date);
    }
}
