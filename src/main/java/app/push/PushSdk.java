/*
 * initialize must run first. It stores the application context, creates the notifier, picks a
 * device id that is kept for the process, and connects to PushServer with onServerMessage as the
 * handler. It then announces the connection and the device brand by broadcast and starts vendor
 * push with the stored token. Alias and token calls reuse that device id and only log while
 * isConnected is false. Parsed server payloads are shown by the notifier unless they are
 * pass-through, and then rebroadcast with their fields.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;

import java.util.Map;
import java.util.UUID;

import app.config.ChannelNameProvider;
import app.core.PushContext;
import app.message.PushMessage;
import app.notification.PushNotifier;
import com.renvivex.library.push.core.VendorInitUtils;
import logging.Logger;
import pushserver.PushServer;

/**
 * The push library: connects this device to the push server, keeps its alias and vendor token
 * there, and turns the server's messages into notifications and broadcasts to this app.
 */
public final class PushSdk {
    /**
     * Receives each library log line with its Android log level; log always passes Log.INFO.
     */
    public interface LogListener {
        void onLog(int level, String content);
    }

    /**
     * A random UUID chosen on the first initialize, so every later connect, alias and token call
     * passes PushServer the same id.
     */
    private static String deviceId;
    /**
     * Created in initialize before PushServer.connect, so it exists by the time onServerMessage
     * can run.
     */
    private static PushNotifier notifier;
    private static LogListener logListener;

    private PushSdk() {
    }

    /**
     * params is only logged; setup is exactly that of initialize.
     */
    public static void init(Context context, Map<?, ?> params) {
        Logger.info("PushSdk init, params: " + params);
        initialize(context);
    }

    /**
     * Shares the class lock with the alias and token methods, so they never see deviceId or
     * notifier half set. A call made while already connected only refreshes the stored context and
     * logs.
     */
    public static synchronized void initialize(Context context) {
        // Must come before the early return, because log and newBroadcast both read the stored
        // context.
        PushContext.setContext(context.getApplicationContext());
        if (isConnected()) {
            log("already connected, device: " + deviceId);
            return;
        }
        notifier = new PushNotifier();
        // Opening a notification only produces a log line with its message id.
        notifier.register(PushContext.getContext(),
                messageId -> log("notification opened, message id: " + messageId));
        // Set only when null, so reconnecting after a lost connection reuses the first id.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        // From here on, each server message is delivered to onServerMessage.
        PushServer.connect(deviceId, PushSdk::onServerMessage);
        log("connected to push server, device: " + deviceId);

        // Error code 0 and an empty message are sent unconditionally, because this line is only
        // reached once connect has returned without throwing.
        Intent connection = newBroadcast("com.renvivex.library.mc.intent.CONNECTION_CHANGED");
        connection.putExtra("extra_is_connected", true);
        connection.putExtra("extra_error_code", 0);
        connection.putExtra("extra_error_message", "");
        PushContext.getContext().sendBroadcast(connection);

        Intent pushInfo = newBroadcast("com.renvivex.library.push.intent.PUSH_OPERATION");
        pushInfo.putExtra("extra_push_brand", Build.BRAND);
        PushContext.getContext().sendBroadcast(pushInfo);

        // Uses the last token saved through ChannelNameProvider, which is empty if none was ever
        // saved.
        VendorInitUtils.initVendorPush(ChannelNameProvider.getDeviceToken());
    }

    public static void setLogger(LogListener listener) {
        logListener = listener;
    }

    /**
     * Alias changes made while disconnected are dropped rather than queued; only the log line
     * records them.
     */
    public static synchronized void setAlias(String alias) {
        if (!isConnected()) {
            log("not connected, alias not set: " + alias);
            return;
        }
        PushServer.setAlias(deviceId, alias);
        log("alias set: " + alias);
    }

    public static synchronized void deleteAlias() {
        if (!isConnected()) {
            log("not connected, alias not deleted");
            return;
        }
        PushServer.deleteAlias(deviceId);
        log("alias deleted");
    }

    /** Registers the vendor token with the push server; false while not connected. */
    public static synchronized boolean onVendorToken(String token) {
        if (!isConnected()) {
            log("not connected, vendor token not registered: " + token);
            return false;
        }
        // DeviceUtils.syncDevice clears the pending-sync flag only when this method returns true.
        PushServer.setToken(deviceId, token);
        log("vendor token registered: " + token);
        return true;
    }

    /**
     * FCM tokens go through the vendor path. The info text only reaches the log, and the boolean
     * result is ignored here.
     */
    public static void onFcmToken(String token, String info) {
        log("FCM token: " + token + ", " + info);
        onVendorToken(token);
    }

    /**
     * deviceId is null before the first initialize; after that, PushServer is asked whether that
     * id is still connected.
     */
    private static boolean isConnected() {
        return deviceId != null && PushServer.isConnected(deviceId);
    }

    /**
     * A payload that is not valid JSON is logged and dropped, and no broadcast is sent.
     */
    private static void onServerMessage(long messageId, String payload) {
        PushMessage message;
        try {
            message = new PushMessage(messageId, payload);
        } catch (JSONException e) {
            log("bad message " + messageId + ": " + e);
            return;
        }
        log("message received: " + message);
        String action = "com.renvivex.library.push.intent.MESSAGE_RECEIVED";
        // Pass-through messages skip the notifier and go out only as MESSAGE_RECEIVED. All others
        // are shown first and then broadcast as NOTIFICATION_RECEIVED.
        if (!message.isPassThrough()) {
            notifier.send(message);
            action = "com.renvivex.library.push.intent.NOTIFICATION_RECEIVED";
        }
        Intent intent = newBroadcast(action);
        intent.putExtra("extra_title", message.getTitle());
        intent.putExtra("extra_extra", message.getExtras());
        intent.putExtra("extra_message", message.getContent());
        intent.putExtra("extra_message_id", message.getMessageId());
        // Without notification_id, the message id is cast to int, so message id 4294967297 gives
        // notification id 1.
        intent.putExtra("extra_notification_id", message.getNotificationId());
        intent.putExtra("extra_manufacturer", message.getManufacturer());
        PushContext.getContext().sendBroadcast(intent);
    }

    /** The library's own log lines: to the log, to setLogger's listener and as a broadcast. */
    private static void log(String content) {
        Logger.info(content);
        // Copied to a local so that a concurrent setLogger cannot change it between the null check
        // and the call.
        LogListener listener = logListener;
        if (listener != null) {
            listener.onLog(Log.INFO, content);
        }
        // log can run before initialize has stored a context (for example from setAlias); it then
        // stops after Logger and the listener.
        if (PushContext.getContext() == null) {
            return;
        }
        Intent intent = newBroadcast("com.renvivex.library.mc.intent.JNI_LOG_RECEIVED");
        intent.putExtra("extra_jni_log_level", Log.INFO);
        intent.putExtra("extra_jni_log_content", content);
        PushContext.getContext().sendBroadcast(intent);
    }

    /** A broadcast that only this app's receivers get. */
    private static Intent newBroadcast(String action) {
        // setPackage limits delivery to this app. Because the package name is also added as a
        // category, a receiver's filter must list that category to match.
        Intent intent = new Intent(action);
        intent.setPackage(PushContext.getPackageName());
        intent.addCategory(PushContext.getPackageName());
        return intent;
    }
}
