// Stand-in for the OPPO / HeyTap push SDK (com.heytap.mcssdk, not served by any registry).
package com.heytap.mcssdk.callback;

/** PushCallback with an empty body, to override what is needed. */
public class PushAdapter implements PushCallback {
    @Override
    public void onRegister(int code, String regId) {
    }
}
