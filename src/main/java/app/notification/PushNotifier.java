/*
 * Posts push messages as system notifications and reports when one is opened. The constructor
 * makes sure the notification channel exists. It also loads cached notification settings into a
 * map keyed by builder id, with a basic entry at id 0. send picks the settings named by the
 * message and builds the notification. It then attaches a broadcast PendingIntent carrying the
 * message ids and posts the notification under the message's notification id. Tapping it fires
 * that broadcast back to openReceiver, which forwards the message id to the listener set by
 * register.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.SparseArray;

import logging.Logger;
import app.support.ReceiverUtils;
import app.core.PushContext;
import app.cache.CacheStore;
import app.config.ChannelNameProvider;
import app.message.PushMessage;

/**
 * 推送通知
 */
public class PushNotifier {
    public interface OpenListener {
        void onOpened(long messageId);
    }

    /**
     * send checks this flag in addition to the global notification switch; both must allow
     * posting.
     */
    private boolean enabled = true;

    private OpenListener listener;

    /**
     * Maps each builder id to its settings; entry 0 is the fallback for ids that have no entry.
     */
    private final SparseArray<NotificationFactory> builders;

    private final BroadcastReceiver openReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long messageId = intent.getLongExtra("extra_message_id", -1);
            // Ids of 0 or less, including the -1 default for a missing extra, are logged but not
            // passed on. Until register runs, there is no listener to call.
            if (messageId > 0 && listener != null) {
                listener.onOpened(messageId);
            }
            Logger.info("notification opened, message id: " + messageId);
        }
    };

    public PushNotifier() {
        String channelNameRes = ChannelNameProvider.getChannelName();
        if (TextUtils.isEmpty(channelNameRes)) {
            channelNameRes = "Notification";
        }
        Logger.info("Notification Channel Name : " + channelNameRes);
        NotificationChannelHelper.ensureChannel(PushContext.getContext(), "RenvivexPush",
                channelNameRes, NotificationManager.IMPORTANCE_DEFAULT);

        builders = new SparseArray<>();
        SparseArray<String> cached = CacheStore.getNotificationBuilders();
        // Each cached entry's key becomes the builder id. Empty entries are skipped.
        for (int index = 0, size = cached.size(); index < size; ++index) {
            String raw = cached.valueAt(index);
            if (TextUtils.isEmpty(raw)) {
                continue;
            }
            builders.put(cached.keyAt(index), BasicNotificationConfig.parse(raw));
            Logger.info("preload cached notification builder: " + raw
                    + ", builder id: " + cached.keyAt(index));
        }

        // The basic entry is added only when the cache held nothing at key 0, so a cached entry
        // for id 0 takes precedence.
        if (builders.get(0) == null) {
            builders.put(0, new BasicNotificationConfig(PushContext.getContext()));
        }
    }

    //附加open intent
    private void attachOpenIntent(Notification notification, PushMessage msgObj) {
        Intent openIntent = new Intent("com.renvivex.library.push.intent.NOTIFICATION_OPENED");
        // Both the package and the category carry this app's package name; the category is what
        // register's filter matches.
        openIntent.setPackage(PushContext.getPackageName());
        openIntent.addCategory(PushContext.getPackageName());
        openIntent.putExtra("extra_extra", msgObj.getExtras());
        openIntent.putExtra("extra_message_id", msgObj.getMessageId());
        openIntent.putExtra("extra_notification_id", msgObj.getNotificationId());
        openIntent.putExtra("extra_manufacturer", msgObj.getManufacturer());
        // The notification id doubles as the request code, so each id gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT gives a reused id this message's extras, and FLAG_ONE_SHOT lets it fire once.
        notification.contentIntent = PendingIntent.getBroadcast(PushContext.getContext(),
                msgObj.getNotificationId(),
                openIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void register(Context context, OpenListener openListener) {
        listener = openListener;
        IntentFilter filter = new IntentFilter();
        filter.addCategory(context.getPackageName());
        filter.addAction("com.renvivex.library.push.intent.NOTIFICATION_OPENED");
        // This must run before notifications are opened, so that openReceiver receives their
        // broadcasts and can reach the listener.
        ReceiverUtils.register(context, openReceiver, filter);
    }

    public void send(PushMessage msgObj) {
        if (!PushContext.isNotificationEnabled()) {
            return;
        }

        if (!enabled) {
            return;
        }

        int builderId = msgObj.getBuilderId();
        NotificationFactory builder = builders.get(builderId);
        if (builder == null) {
            builder = builders.get(0);
        }
        Notification notification = builder.buildNotification(msgObj);
        // messages without content produce no notification
        if (notification == null) {
            return;
        }
        attachOpenIntent(notification, msgObj);

        NotificationManager notificationManager = (NotificationManager)
                PushContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        int notificationId = msgObj.getNotificationId();
        // Posting with an id that is already on screen replaces that notification instead of
        // adding another.
        notificationManager.notify(notificationId, notification);
        Logger.log("send notification with id: " + notificationId);
    }
}
