// Stand-in for the Flutter embedding (not served by any registry): the Dart side's end of the channels.
// Calls from Dart go to the handler set for the channel; calls towards Dart are recorded and shown to a listener.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    public interface DartListener {
        void onInvoke(String channel, MethodCall call);
    }

    public static final class Sent {
        public final String channel;
        public final MethodCall call;

        Sent(String channel, MethodCall call) {
            this.channel = channel;
            this.call = call;
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final List<Sent> sent = new ArrayList<>();
    public DartListener listener;

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, MethodCall call) {
        sent.add(new Sent(channel, call));
        if (listener != null) {
            listener.onInvoke(channel, call);
        }
    }

    /** A call from Dart; with no handler on the channel it is not implemented, as in Flutter. */
    public void call(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.onMethodCall(new MethodCall(method, arguments), result);
    }

    /** The calls sent to Dart on the channel with the method, oldest first. */
    public List<MethodCall> sentTo(String channel, String method) {
        List<MethodCall> calls = new ArrayList<>();
        for (Sent s : sent) {
            if (s.channel.equals(channel) && s.call.method.equals(method)) {
                calls.add(s.call);
            }
        }
        return calls;
    }
}
