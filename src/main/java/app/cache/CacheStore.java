package app.cache;

import android.content.Context;
import android.util.SparseArray;

import java.util.Map;

import app.core.PushContext;

/**
 * Notification builders kept in SharedPreferences: each key is a builder id, each value the
 * builder's stored text.
 */
public final class CacheStore {
    private CacheStore() {
    }

    public static SparseArray<String> getNotificationBuilders() {
        Map<String, ?> all = PushContext.getContext()
                .getSharedPreferences("push_notification_builders", Context.MODE_PRIVATE).getAll();
        SparseArray<String> builders = new SparseArray<>();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            builders.put(Integer.parseInt(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return builders;
    }
}
