// Stand-in for the Xiaomi MiPush SDK (not served by any registry).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

/** MiPush client: registerPush broadcasts a "register" result to the app's PushMessageReceiver. */
public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    /** Result code for a missing appId or appKey. */
    public static final long ERROR_INVALID_ARGUMENTS = 70000001L;

    private MiPushClient() {
    }

    /**
     * Answers at once by broadcasting a regId hashed from appId, appKey and the package name,
     * unlike MiPush, whose regId comes later from Xiaomi's server.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)
                ? new MiPushCommandMessage(COMMAND_REGISTER, Collections.emptyList(),
                        ERROR_INVALID_ARGUMENTS, "invalid appId or appKey")
                : new MiPushCommandMessage(COMMAND_REGISTER,
                        Collections.singletonList(regId(context, appId, appKey)), 0, null);
        Intent intent = new Intent(PushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_COMMAND)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, result);
        context.sendBroadcast(intent);
    }

    private static String regId(Context context, String appId, String appKey) {
        String seed = "mi:" + appId + ":" + appKey + ":" + context.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
