package app.support;

import android.content.Context;

import app.config.ChannelNameProvider;
import app.push.PushSdk;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The app icon. */
    public static int getIconResId(Context context) {
        return context.getApplicationInfo().icon;
    }

    /** Sends the stored device token to the push server; once it is there, no sync is needed. */
    public static void syncDevice(Context context) {
        if (PushSdk.onVendorToken(ChannelNameProvider.getDeviceToken())) {
            ChannelNameProvider.setDeviceSynced();
        }
    }
}
