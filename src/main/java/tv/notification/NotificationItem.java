package tv.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class NotificationItem implements Parcelable {

    private static final CharSequence TAG = NotificationItem.class.getSimpleName();
    public static final String TICK_COUNT_KEY = "tick_count";
    public static final String TICK_INTERVAL_KEY = "tick_interval";
    public static final String TICK_SHOWTIME_KEY = "tick_showtime";
    public static final int STATE_NONE = 0;
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;

    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_FOUR = 4;

    /**
     * headsup call intent type
     */
    public static final String TYPE_HEADSUP_CALL = "type:headsup_call";

    private static final int DEFAULT_ACTION_CAPACITY = 2;

    public static final int PRIORITY_HIGH = 2;

    /**
     * notification key in format of {pkg:package-name}{id:xx}
     */
    String key;
    /**
     * business layer specified notification id
     */
    int id;
    /**
     * notification title
     */
    public CharSequence title;
    /**
     * notification description
     */
    public CharSequence description;
    /**
     * notification priority
     */
    public int priority;
    /**
     * package that post the notification
     */
    public CharSequence pkg;
    /**
     * notification category.
     */
    public int category;

    /**
     * number of tips on notification icon
     */
    public int number;
    /**
     * notification time
     */
    public long when;
    public int flags;
    /**
     * opaque data for business layer
     */
    public CharSequence tag;
    /**
     * PendingIntent that notification clicked
     */
    public PendingIntent contentIntent;
    /**
     * PendingIntent that notification removed
     */
    public PendingIntent deleteIntent;
    /**
     * notification icon
     */
    public Bitmap largeIcon;
    public Bitmap bigPicture;
    /**
     * notification ticker text
     */
    public CharSequence tickerText;
    /**
     * Sound URI for notification
     */
    public Uri sound;
    /**
     * opaque data for business layer
     */
    public Bundle extras;
    /**
     * actions
     */
    public NotificationAction[] actions;

    public static final int UNSET = -1;
    public static final int NONE = 0;
    public static final int ONE = 1;
    public static final int VALUE_ONE = 1;
    public static final int INTERVAL_MINUTE_MS = 60 * 1000;
    public static final int INTERVAL_TEN_SECONDS_MS = 10 * 1000;

    public NotificationItem(Parcel in) {
        if (in.readInt() != 0)
            key = in.readString();
        id = in.readInt();

        if (in.readInt() != 0) {
            title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }

        if (in.readInt() != 0) {
            description = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }

        priority = in.readInt();

        if (in.readInt() != 0) {
            pkg = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }

        number = in.readInt();
        when = in.readLong();
        flags = in.readInt();

        if (in.readInt() != 0) {
            tag = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }

        if (in.readInt() != 0) {
            contentIntent = PendingIntent.CREATOR.createFromParcel(in);
        }

        if (in.readInt() != 0) {
            deleteIntent = PendingIntent.CREATOR.createFromParcel(in);
        }

        if (in.readInt() != 0) {
            largeIcon = Bitmap.CREATOR.createFromParcel(in);
        }

        if (in.readInt() != 0) {
            bigPicture = Bitmap.CREATOR.createFromParcel(in);
        }

        if (in.readInt() != 0) {
            tickerText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }

        if (in.readInt() != 0) {
            sound = Uri.CREATOR.createFromParcel(in);
        }

        extras = in.readBundle();
        category = in.readInt();

        int actionCount = in.readInt();
        if (actionCount > 0) {
            actions = new NotificationAction[actionCount];
            for (int i = 0; i < actionCount; i++) {
                actions[i] = NotificationAction.CREATOR.createFromParcel(in);
            }
        }
    }

    NotificationItem(String key, int id, CharSequence title,
                     CharSequence description, int priority, int category, CharSequence pkg, int number,
                     long when, int flags, CharSequence tag,
                     PendingIntent contentIntent, PendingIntent deleteIntent, Bitmap largeIcon, Bitmap bigPicture, CharSequence tickerText, Uri sound,
                     Bundle extras, ArrayList<NotificationAction> actions) {
        this.key = key;

        this.id = id;
        this.title = title;
        this.description = description;
        this.priority = priority;
        this.category = category;
        this.pkg = pkg;
        this.number = number;
        this.when = when;
        this.flags = flags;
        this.tag = tag;
        this.contentIntent = contentIntent;
        this.deleteIntent = deleteIntent;
        this.largeIcon = largeIcon;
        this.bigPicture = bigPicture;
        this.tickerText = tickerText;
        this.sound = sound;
        this.extras = extras;

        if (actions != null) {
            int actionSize = actions.size();
            if (actionSize > 0) {
                this.actions = new NotificationAction[actionSize];
                for (int i = 0; i < actionSize; i++) {
                    this.actions[i] = actions.get(i).clone();
                }
            }
        }
    }


    /**
     * Send content pending intent that notification clicked by the user.
     */
    public void sendContentIntent() {
        try {
            if (contentIntent != null)
                contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * send delete pending intent that notification removed.
     */
    public void sendDeleteIntent() {
        try {
            if (deleteIntent != null)
                deleteIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * get the notification id that declared by business layer
     *
     * @return notification id in business layer
     */
    public int getId() {
        return id;
    }

    /**
     * get the notification key
     *
     * @return notification key in the format of {pkg:pkg-name}{id:xx}
     */
    public String getKey() {
        return key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void copyFrom(NotificationItem another) {
        key = another.key;
        id = another.id;
        title = another.title;
        description = another.description;
        priority = another.priority;
        category = another.category;
        pkg = another.pkg;
        number = another.number;
        when = another.when;
        flags = another.flags;
        tag = another.tag;
        contentIntent = another.contentIntent;
        deleteIntent = another.deleteIntent;
        largeIcon = another.largeIcon;
        bigPicture = another.bigPicture;
        tickerText = another.tickerText;
        sound = another.sound;
        extras = another.extras;
        actions = null;
        if (another.actions != null) {
            int length = another.actions.length;
            if (length > 0) {
                actions = new NotificationAction[length];
                for (int i = 0; i < length; i++) {
                    actions[i] = another.actions[i].clone();
                }
            }
        }
    }

    /**
     * get the formatted time string.
     * the format is &quot;HH:mm MM/dd/yyyy&quot;
     *
     * @return formatted time (HH:mm MM/dd/yyyy)
     */
    public CharSequence getFormattedTime() {
        return TimeFormat.formatTime(this.when);
    }

    @Override
    public String toString() {
        String actionsDesc = "no actions";
        if (actions != null && actions.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < actions.length; i++) {
                sb.append("action ").append(i)
                        .append(" : ").append(actions[i].title)
                        .append(" , ").append((actions[i].intent != null ? actions[i].intent.toString() : "null")).append(";");
            }
            actionsDesc = sb.toString();
        }
        return String
                .format("NotificationItem {key:%s, id:%d, title:%s, description:%s, priority:%d, category:%d, pkg:%s, number:%s, when:%d, flags:%x, tag:%s, contentPendingIntent:%s, deletePendingIntent:%s, tickerText%s, sound:%s, bundle:%s, actions: %s}",
                        key, id, title, description, priority, category, pkg, number, when,
                        flags, tag, (contentIntent != null ? contentIntent.toString() : "null"), (deleteIntent != null ? deleteIntent.toString() : "null"), tickerText, (sound != null ? sound.toString() : "null"), (extras != null ? extras.toString() : "null"), actionsDesc);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags2) {
        if (key != null) {
            dest.writeInt(1);
            dest.writeString(key);
        } else {
            dest.writeInt(0);
        }

        dest.writeInt(id);

        if (title != null) {
            dest.writeInt(1);
            TextUtils.writeToParcel(title, dest, flags2);
        } else {
            dest.writeInt(0);
        }

        if (description != null) {
            dest.writeInt(1);
            TextUtils.writeToParcel(description, dest, flags2);
        } else {
            dest.writeInt(0);
        }

        dest.writeInt(priority);

        if (pkg != null) {
            dest.writeInt(1);
            TextUtils.writeToParcel(pkg, dest, flags2);
        } else {
            dest.writeInt(0);
        }

        dest.writeInt(number);

        dest.writeLong(when);

        dest.writeInt(flags);

        if (tag != null) {
            dest.writeInt(1);
            TextUtils.writeToParcel(tag, dest, flags2);
        } else {
            dest.writeInt(0);
        }

        if (contentIntent != null) {
            dest.writeInt(1);
            contentIntent.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }

        if (deleteIntent != null) {
            dest.writeInt(1);
            deleteIntent.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }

        if (largeIcon != null) {
            dest.writeInt(1);
            largeIcon.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }


        if (bigPicture != null) {
            dest.writeInt(1);
            bigPicture.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }

        if (tickerText != null) {
            dest.writeInt(1);
            TextUtils.writeToParcel(tickerText, dest, flags2);
        } else {
            dest.writeInt(0);
        }

        if (sound != null) {
            dest.writeInt(1);
            sound.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }

        dest.writeBundle(extras);
        dest.writeInt(category);

        int actionCount = actions != null ? actions.length : 0;
        dest.writeInt(actionCount);
        for (int i = 0; i < actionCount; i++) {
            actions[i].writeToParcel(dest, 0);
        }
    }

    public static final Parcelable.Creator<NotificationItem> CREATOR = new Parcelable.Creator<NotificationItem>() {
        @Override
        public NotificationItem createFromParcel(Parcel source) {
            return new NotificationItem(source);
        }

        @Override
        public NotificationItem[] newArray(int size) {
            return new NotificationItem[size];
        }
    };

    /**
     * Builder for {@link NotificationItem}.
     */
    public static class Builder {

        private int flags;
        private int id;
        private CharSequence title;
        private CharSequence description;
        private CharSequence pkg;
        private long when;
        private int priority;
        private PendingIntent contentIntent;
        private PendingIntent deleteIntent;
        private Bitmap largeIcon;
        private Bitmap bigPicture;
        private CharSequence tickerText;
        private Uri sound;
        private Bundle extras;
        private ArrayList<NotificationAction> actions = new ArrayList<>(DEFAULT_ACTION_CAPACITY);
        private CharSequence tag;

        private String key;

        private int number;
        private int category;


        public Builder(Context context, CharSequence title, CharSequence description, Bitmap largIcon, Bitmap bigPicture, PendingIntent contentPI) {
            pkg = context.getPackageName();
            when = System.currentTimeMillis();
            priority = 1;
            category = NONE;
            this.title = title;
            this.description = description;
            this.largeIcon = largIcon;
            this.bigPicture = bigPicture;
            this.contentIntent = contentPI;
        }

        public Builder(Context context, CharSequence title, CharSequence description, int largIconId, int bigPictureId, PendingIntent contentPI) {
            this(context, title, description, ((BitmapDrawable) context.getResources().getDrawable(largIconId)).getBitmap(), ((BitmapDrawable) context.getResources().getDrawable(bigPictureId)).getBitmap(), contentPI);
        }

        public Builder addFlag(int flag) {
            setFlag(flag, true);
            return this;
        }

        public Builder setFlag(int mask, boolean value) {
            if (value) {
                flags |= mask;
            } else {
                flags &= ~mask;
            }
            return this;
        }

        public Builder setContentIntent(PendingIntent pi) {
            this.contentIntent = pi;
            return this;
        }

        public Builder setSound(Uri sound) {
            this.sound = sound;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder addAction(CharSequence title2, PendingIntent intent) {
            actions.add(new NotificationAction(title2, intent));
            return this;
        }

        /**
         * Combine all of the options that have been set and return a new
         * {@link NotificationItem} object.
         */
        public NotificationItem build() {
            return new NotificationItem(key, id, title, description, priority, category, pkg, number, when, flags, tag, contentIntent, deleteIntent, largeIcon, bigPicture, tickerText, sound, extras, actions);
        }

        /**
         * notification category.
         * @param category notification category
         * @return builder itself.
         */
        public Builder setCategory(int category) {
            this.category = category;
            return this;
        }

        /**
         * Supply a {@link PendingIntent} to send when the notification is
         * removed.
         */
        public Builder setDeleteIntent(PendingIntent intent) {
            this.deleteIntent = intent;
            return this;
        }

        /**
         * Supply a {@link CharSequence} to be displayed as the ticker text when
         * this notification is posted.
         */
        public Builder setTickerText(CharSequence tickerText) {
            this.tickerText = tickerText;
            return this;
        }

        /**
         * Sets the number of items this notification represents.
         */
        public Builder setNumber(int number) {
            this.number = number;
            return this;
        }

        /**
         * Sets the priority of this notification.
         */
        public Builder setPriority(int pri) {
            this.priority = pri;
            return this;
        }

        /**
         * Sets the tag of this notification that used by biz layer to save
         * opaque data .
         */
        public Builder setTag(CharSequence tag) {
            this.tag = tag;
            return this;
        }
    }

    public static class NotificationAction implements Parcelable {
        public CharSequence title;
        public PendingIntent intent;

        private NotificationAction(Parcel parcel) {
            title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
            if (parcel.readInt() == 1) {
                intent = PendingIntent.CREATOR.createFromParcel(parcel);
            }
        }

        public NotificationAction(CharSequence title, PendingIntent intent) {
            this.title = title;
            this.intent = intent;
        }

        @Override
        public NotificationAction clone() {
            return new NotificationAction(title, intent);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            TextUtils.writeToParcel(title, dest, flags);
            if (intent != null) {
                dest.writeInt(1);
                intent.writeToParcel(dest, flags);
            } else {
                dest.writeInt(0);
            }
        }


        public static final Parcelable.Creator<NotificationAction> CREATOR = new Parcelable.Creator<NotificationAction>() {

            @Override
            public NotificationAction createFromParcel(Parcel source) {
                return new NotificationAction(source);
            }

            @Override
            public NotificationAction[] newArray(int size) {
                return new NotificationAction[size];
            }

        };
    }
}
