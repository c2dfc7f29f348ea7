// Stand-in for the Vivo push SDK (not served by any registry).
package com.vivo.push;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.util.VivoPushException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Vivo push client: initialize, then turnOnPush gives a regId derived from the package name. */
public class PushClient {
    /** State reported when turnOnPush comes before a successful initialize. */
    public static final int STATE_NOT_INITIALIZED = 101;

    private static PushClient instance;

    private final Context context;
    private boolean initialized;
    private String regId;

    private PushClient(Context context) {
        this.context = context;
    }

    /** One client per context: a new context gets a fresh client. */
    public static synchronized PushClient getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new PushClient(context);
        }
        return instance;
    }

    /** Fails for a missing context or one without a package name. */
    public void initialize() throws VivoPushException {
        if (context == null || TextUtils.isEmpty(context.getPackageName())) {
            throw new VivoPushException("invalid context: " + context);
        }
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(STATE_NOT_INITIALIZED);
            return;
        }
        String seed = "vivo:" + context.getPackageName();
        regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        listener.onStateChanged(0);
    }

    /** The regId after a successful turnOnPush; null before. */
    public String getRegId() {
        return regId;
    }
}
