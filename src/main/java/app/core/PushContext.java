package app.core;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The application context the push library runs in, set by PushSdk when it starts.
 */
public final class PushContext {
    private static Context context;

    private PushContext() {
    }

    public static void setContext(Context applicationContext) {
        context = applicationContext;
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static boolean isNotificationEnabled() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        return manager.areNotificationsEnabled();
    }
}
