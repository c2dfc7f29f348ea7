// Stand-in for the OPPO / HeyTap push SDK (com.heytap.mcssdk, not served by any registry).
package com.heytap.mcssdk.callback;

/** Told the outcome of a registration: code 0 and the regId, or an error code. */
public interface PushCallback {
    void onRegister(int code, String regId);
}
