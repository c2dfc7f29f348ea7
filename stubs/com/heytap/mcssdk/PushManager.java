// Stand-in for the OPPO / HeyTap push SDK (com.heytap.mcssdk, not served by any registry).
package com.heytap.mcssdk;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.mcssdk.callback.PushCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** OPPO push: register hands a regId derived from appKey, appSecret and package to the callback. */
public class PushManager {
    /** Code for a missing appKey or appSecret. */
    public static final int ERROR_INVALID_ARGUMENTS = 14;

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onRegister(ERROR_INVALID_ARGUMENTS, null);
            return;
        }
        String seed = "oppo:" + appKey + ":" + appSecret + ":" + context.getPackageName();
        callback.onRegister(0, UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }
}
