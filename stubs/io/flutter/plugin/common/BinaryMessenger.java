// Stand-in for the Flutter embedding (not served by any registry): in-process method-call routing.
package io.flutter.plugin.common;

/** Carries method calls between the Dart side and the handlers set for a channel name. */
public interface BinaryMessenger {
    /** Sets (or, with null, clears) the handler for calls from Dart on the channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from Android to Dart on the channel. */
    void invokeMethod(String channel, MethodCall call);
}
