/*
 * Turns a push message into a system Notification. buildNotification fills in the title, text and
 * ticker, and adds custom RemoteViews when a subclass supplies them. It then applies the expanded
 * style, large icon, category, priority and default alerts, and hands the builder to
 * finishBuilder. finishBuilder is the hook that subclasses override: the base version attaches the
 * shared notification channel and builds, so a subclass version gets the channel only by calling
 * it. A null result means the message had no content and nothing should be posted.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.ImageLoader;
import logging.Logger;
import app.core.PushContext;
import app.config.ChannelNameProvider;
import app.message.PushMessage;

public abstract class NotificationFactory {

    private void applyStyle(Notification.Builder builder, PushMessage message) {
        int style = message.getStyle();
        // Styles outside 0 to 3 leave the builder unstyled; 0 passes this check but matches none
        // of the branches below.
        if (style < 0 || style > 3) {
            return;
        }
        String content = message.getBigText();
        if (style == 1 && !TextUtils.isEmpty(content)) {
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.bigText(content);
            builder.setStyle(bigTextStyle);
        }

        String jsonContent = message.getInboxJson();
        if (style == 2 && !TextUtils.isEmpty(jsonContent)) {
            // The TreeMap orders lines by their keys as strings, so keys "1", "10", "2" give lines
            // in that order, not in numeric order.
            TreeMap<String, String> contentSet = new TreeMap<>();

            Notification.InboxStyle inboxStyle = new Notification.InboxStyle();

            try {
                JSONObject jsonObject = new JSONObject(jsonContent);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    contentSet.put(key, jsonObject.optString(key));
                }
                for (String msgLine : contentSet.values()) {
                    inboxStyle.addLine(msgLine);
                }
                // The summary counts every key in the JSON object; for example, three keys give "
                // + 3 new messages".
                final int msgCount = jsonObject.length();
                inboxStyle.setSummaryText(" + " + msgCount + " new messages");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            builder.setStyle(inboxStyle);
        }

        String bigPic = message.getBigPicture();
        if (style == 3 && !TextUtils.isEmpty(bigPic)) {
            Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
            //if the bigPic is a url
            if (bigPic.startsWith("https://") || bigPic.startsWith("http://")) {
                bigPictureStyle.bigPicture(ImageLoader.loadBitmap(bigPic));
            } else {
                //the bigPic is a local path
                Bitmap pict = BitmapFactory.decodeFile(bigPic);
                // BitmapFactory.decodeFile returns null when the path can't be decoded, and that
                // null is passed on as the picture.
                bigPictureStyle.bigPicture(pict);
            }
            builder.setStyle(bigPictureStyle);
        }
    }

    /**
     * The base factory has no custom layout; subclasses return views that replace the standard
     * content.
     */
    RemoteViews createRemoteViews(String content, String title) {
        return null;
    }

    public Notification buildNotification(PushMessage message) {
        Logger.info("buildNotification: " + message.toString());

        String smsContent = message.getContent();
        // Returning null here is how send learns to post nothing.
        if (TextUtils.isEmpty(smsContent)) {
            return null;
        }

        String title = message.getTitle();

        Notification.Builder builder = new Notification.Builder(PushContext.getContext());
        builder.setContentTitle(title).setContentText(smsContent).setTicker(smsContent);
        builder.setShowWhen(true);

        RemoteViews remoteViews = createRemoteViews(smsContent, title);
        if (remoteViews != null) {
            builder.setContent(remoteViews);
        }

        applyStyle(builder, message);

        String iconUrl = message.getLargeIcon();
        if (!TextUtils.isEmpty(iconUrl)) {
            // Only http and https addresses are loaded. Any other value, such as a local path,
            // leaves no large icon, unlike the big picture, which also accepts file paths.
            if (iconUrl.startsWith("https://") || iconUrl.startsWith("http://")) {
                builder.setLargeIcon(ImageLoader.loadBitmap(iconUrl));
            }
        }

        //category
        String category = message.getCategory();
        if (!TextUtils.isEmpty(category)) {
            builder.setCategory(category);
        }
        //priority
        int priority = message.getPriority();
        // Out-of-range values fall back to the default; for example, 5 lies above PRIORITY_MAX (2)
        // and becomes PRIORITY_DEFAULT (0).
        if (priority < Notification.PRIORITY_MIN || priority > Notification.PRIORITY_MAX) {
            priority = Notification.PRIORITY_DEFAULT;
        }
        builder.setPriority(priority);

        int notifyDefaultsFlag = message.getNotifyDefaults();
        // Values 1 to 7 are kept as combinations of the sound, vibrate and lights bits; 0,
        // negative values and anything from 8 up become DEFAULT_ALL. A subclass's finishBuilder
        // may still override this.
        if (notifyDefaultsFlag <= 0 || notifyDefaultsFlag > 7) {
            notifyDefaultsFlag = Notification.DEFAULT_ALL;
        }
        builder.setDefaults(notifyDefaultsFlag);

        return finishBuilder(builder);
    }

    Notification finishBuilder(Notification.Builder builder) {
        String channelNameRes = ChannelNameProvider.getChannelName();
        if (TextUtils.isEmpty(channelNameRes)) {
            // This fallback name is used when no channel name is configured. PushNotifier uses the
            // same fallback, so both create the channel with one name.
            channelNameRes = "Notification";
        }
        NotificationChannelHelper.applyChannel(PushContext.getContext(), builder, "RenvivexPush",
                channelNameRes, NotificationManager.IMPORTANCE_DEFAULT);
        return builder.build();
    }
}
