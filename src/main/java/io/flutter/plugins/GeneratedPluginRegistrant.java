/*
 * Adds three plugins to the engine, each in its own try block, so a failing constructor or
 * registration is logged under that plugin's name and the remaining plugins still register.
 */
package io.flutter.plugins;

import android.util.Log;

import app.bridge.MessagePlugin;
import app.deviceinfo.DeviceInfoPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import youzan.flutter.YouzanFlutterPlugin;

/**
 * Generated file: registers the app's Flutter plugins with the engine.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    /**
     * Plugins are added in the order listed. Only Exception is caught, so an Error still
     * propagates to the caller.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new MessagePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin message, app.bridge.MessagePlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new DeviceInfoPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin study_network, app.deviceinfo.DeviceInfoPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new YouzanFlutterPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin youzan_flutter, youzan.flutter.YouzanFlutterPlugin", e);
        }
    }
}
