// Stand-in for the Flutter embedding (not served by any registry): keeps view factories by type.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    /** False when a factory is already registered for the type. */
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    /** Creates a view as the engine does when Dart shows a platform view of the type. */
    public PlatformView createView(String viewTypeId, Context context, int viewId, Object args) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        if (factory == null) {
            throw new IllegalStateException("No factory for view type " + viewTypeId);
        }
        return factory.create(context, viewId, args);
    }
}
