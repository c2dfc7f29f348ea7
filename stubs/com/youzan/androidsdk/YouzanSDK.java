// Stand-in for the Youzan shop SDK (a shop and sign-in service, not served): init with its security check, sign-in, token sync and sign-out, all in-process.
package com.youzan.androidsdk;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class YouzanSDK {
    private static boolean debug;
    private static InitConfig config;
    private static boolean initialized;
    private static YouzanToken token;

    private YouzanSDK() {
    }

    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }

    // The security check passes when both the client id and the app key are given.
    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        initialized = !isEmpty(initConfig.clientId) && !isEmpty(initConfig.appkey);
        String msg = initialized ? "security check passed for client " + initConfig.clientId
                : "security check failed: client id and app key are required";
        initConfig.logCallback.onLog("init", msg + (debug ? " (debug)" : ""));
        initConfig.initCallBack.readyCallBack(initialized, msg);
    }

    // The token is derived from the client id and the user id, so the same user gets the same token.
    public static void yzlogin(String openUserId, String avatar, String extra, String nickName, String gender,
                               YzLoginCallback callback) {
        if (!initialized) {
            callback.onFail("SDK not initialized");
            return;
        }
        String seed = config.clientId + ":" + openUserId;
        YouzanToken loginToken = new YouzanToken(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
        config.logCallback.onLog("login", "user " + openUserId + " (" + nickName + ") signed in");
        callback.onSuccess(loginToken);
    }

    public static void sync(Context context, YouzanToken youzanToken) {
        token = youzanToken;
        config.logCallback.onLog("sync", "token " + youzanToken.accessToken);
    }

    public static void userLogout(Context context) {
        token = null;
        if (config != null) {
            config.logCallback.onLog("logout", "token cleared");
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
