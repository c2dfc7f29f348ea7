package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.PushContext;

/**
 * The push library's stored settings: the notification channel name and the vendor device token,
 * with whether that token still has to be synced to the push server.
 */
public final class ChannelNameProvider {
    private ChannelNameProvider() {
    }

    private static SharedPreferences prefs() {
        return PushContext.getContext().getSharedPreferences("push_prefs", Context.MODE_PRIVATE);
    }

    public static String getChannelName() {
        return prefs().getString("channel_name", "");
    }

    public static String getDeviceToken() {
        return prefs().getString("device_token", "");
    }

    /** Stores a new token; it needs a sync until setDeviceSynced. */
    public static void setDeviceToken(String deviceToken) {
        prefs().edit().putString("device_token", deviceToken).putBoolean("device_sync_needed", true).apply();
    }

    public static boolean needsDeviceSync() {
        return prefs().getBoolean("device_sync_needed", false);
    }

    public static void setDeviceSynced() {
        prefs().edit().putBoolean("device_sync_needed", false).apply();
    }
}
