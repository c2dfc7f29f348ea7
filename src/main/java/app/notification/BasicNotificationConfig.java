/*
 * Holds the default notification settings and can turn them into a "_____"-separated string and
 * back. toString writes a type tag plus encode's fields, and parse splits such a string, picks the
 * basic or custom class from the tag and lets decode read the numbers back by position. When a
 * notification is built, finishBuilder applies these stored values on top of what the base factory
 * set.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import app.support.DeviceUtils;
import app.core.PushContext;

public class BasicNotificationConfig extends NotificationFactory {
    /**
     * The value -2 keeps the defaults that buildNotification already set; any other value replaces
     * them.
     */
    public int defaults = -2;
    public int flags = Notification.FLAG_AUTO_CANCEL;
    public int smallIcon;

    private Context context;

    public BasicNotificationConfig(Context context) {
        this.context = context;
        smallIcon = DeviceUtils.getIconResId(context);
    }

    static BasicNotificationConfig parse(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        // Token 0 is the type tag and decode reads the rest by index, so a string with too few
        // tokens or a non-numeric field makes it throw. Unknown tags fall back to the basic class.
        String[] values = raw.split("_____");
        String type = values[0];
        BasicNotificationConfig config;
        Context context = PushContext.getContext();
        if ("basic".equals(type)) {
            config = new BasicNotificationConfig(context);
        } else if ("custom".equals(type)) {
            config = new CustomNotificationConfig(context);
        } else {
            config = new BasicNotificationConfig(context);
        }
        config.decode(values);
        return config;
    }

    @Override
    Notification finishBuilder(Notification.Builder builder) {
        if (this.defaults != -2) {
            builder.setDefaults(defaults);
        }
        builder.setSmallIcon(smallIcon);
        Notification notification = super.finishBuilder(builder);
        // This assignment replaces the flags that build produced with the stored flags plus
        // FLAG_SHOW_LIGHTS.
        notification.flags = flags | Notification.FLAG_SHOW_LIGHTS;
        return notification;
    }

    String encode() {
        // For example, defaults -2, flags FLAG_AUTO_CANCEL (16) and icon 5 give "-2_____16_____5",
        // which toString prefixes with "basic_____".
        return defaults + "_____" + flags + "_____" + smallIcon;
    }

    public Context getContext() {
        return context;
    }

    void decode(String[] values) {
        defaults = Integer.parseInt(values[1]);
        flags = Integer.parseInt(values[2]);
        smallIcon = Integer.parseInt(values[3]);
    }

    @Override
    public String toString() {
        return "basic" + "_____" + encode();
    }
}
