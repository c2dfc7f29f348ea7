/*
 * Extends the basic settings with a custom layout. It supplies RemoteViews, which
 * buildNotification installs as the notification content, and fills in the title, the body text
 * and one image. Its encoded string appends five layout ids after the basic fields, which gives
 * nine tokens once the "custom" tag is added.
 */
package app.notification;

import android.content.Context;
import android.widget.RemoteViews;

import app.support.DeviceUtils;

public class CustomNotificationConfig extends BasicNotificationConfig {

    public int layoutId;
    public int imageViewId;
    public int titleViewId;
    public int contentViewId;
    public int iconResId;

    CustomNotificationConfig(Context context) {
        super(context);
        // This is kept apart from smallIcon, although both start from the same resource; this one
        // is drawn inside the custom layout.
        iconResId = DeviceUtils.getIconResId(context);
    }

    @Override
    RemoteViews createRemoteViews(String smsContent, String title) {
        RemoteViews remoteViews = new RemoteViews(
                getContext().getPackageName(), layoutId);
        remoteViews.setTextViewText(titleViewId, title);
        remoteViews.setImageViewResource(imageViewId, iconResId);
        remoteViews.setTextViewText(contentViewId, smsContent);

        return remoteViews;
    }

    @Override
    final String encode() {
        return super.encode() + "_____" + layoutId + "_____" + imageViewId + "_____" + titleViewId + "_____"
                + contentViewId + "_____" + iconResId;
    }

    @Override
    final void decode(String[] values) {
        super.decode(values);
        // Indexes 4 to 8 follow the three basic fields at 1 to 3, matching the order in which
        // encode writes them.
        layoutId = Integer.parseInt(values[4]);
        imageViewId = Integer.parseInt(values[5]);
        titleViewId = Integer.parseInt(values[6]);
        contentViewId = Integer.parseInt(values[7]);
        iconResId = Integer.parseInt(values[8]);
    }

    @Override
    public String toString() {
        return "custom" + "_____" + encode();
     }
}
