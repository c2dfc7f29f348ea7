/*
 * Reaches NotificationChannel and the NotificationManager channel calls through reflection and
 * passes channels around as plain Object, so callers never name the class directly.
 * NotificationChannelHelper uses these calls to look up, create and configure the channel.
 */
package app.notification;

import android.app.NotificationManager;

import app.support.ReflectUtils;

/**
 * channel 反射
 */
abstract class ChannelReflector {
    static void setLightsEnabled(Object channel, boolean allow) {
        ReflectUtils
                .on(channel)
                .call("enableLights", allow)
                .get();
    }

    static void setVibrationEnabled(Object channel, boolean allow) {
        ReflectUtils
                .on(channel)
                .call("enableVibration", allow)
                .get();
    }

    static Object getChannel(NotificationManager notificationManager, String channelId) {
        return ReflectUtils
                .on(notificationManager)
                .call("getNotificationChannel", channelId)
                .get();
    }

    static Object newChannel(String id, String name, int importance) {
        try {
            // Loading the class by name means a missing class ends in the catch, and callers get
            // null instead of a channel.
            Class<?> mClsNotificationChannel = Class.forName("android.app.NotificationChannel");
            return ReflectUtils
                    .onClass(mClsNotificationChannel)
                    .create(id, name, importance)
                    .get();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String channelToString(Object channel) {
        // The cast assumes the reflective toString call yields a String.
        return (String) ReflectUtils
                .on(channel)
                .invoke("toString")
                .get();
    }
}
