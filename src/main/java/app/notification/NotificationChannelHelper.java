/*
 * Makes sure the app's notification channel exists before a notification is posted, then tags the
 * builder with its id. ensureChannel reuses an existing channel with the given id. It creates,
 * configures and registers a new one only when the lookup returns null. applyChannel sets the
 * builder's channel id only after that succeeds.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import logging.Logger;
import app.support.ReflectUtils;

/**
 * notification channel 工具
 */
abstract class NotificationChannelHelper {

    static boolean ensureChannel(Context context, String channelId, String channelName, int importance) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Object newChannel = null;
        if (notificationManager != null) {
            newChannel = ChannelReflector.getChannel(notificationManager, channelId);
            // Lights and vibration are set on the channel object before createChannel registers
            // it.
            if (newChannel == null) {
                newChannel = ChannelReflector.newChannel(channelId, channelName, importance);
                ChannelReflector.setLightsEnabled(newChannel, true);
                ChannelReflector.setVibrationEnabled(newChannel, true);
                createChannel(notificationManager, newChannel);
                Logger.info("create NotificationChannel: " + ChannelReflector.channelToString(newChannel));
            }
        }
        // The result is true when the channel already existed or a new channel object was made. It
        // is false when the notification service or the channel class is unavailable.
        return (newChannel != null);
    }

    static void applyChannel(Context context, Notification.Builder builder, String channelId, String channelName, int importance) {
        if (ensureChannel(context, channelId, channelName, importance)) {
            applyChannelId(builder, channelId);
        }
    }

    private static void applyChannelId(Notification.Builder builder, String channelId) {
        ReflectUtils
                .on(builder)
                .call("setChannelId", channelId)
                .get();
    }

    private static void createChannel(NotificationManager notificationManager, Object newChannel) {
        ReflectUtils.on(notificationManager)
                .call("createNotificationChannel", newChannel)
                .get();
    }
}
