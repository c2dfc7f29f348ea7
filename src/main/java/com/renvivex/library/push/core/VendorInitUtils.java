/*
 * Chooses one push vendor for the device, starts that vendor's registration and hands the
 * resulting token to PushSdk. initVendorPush detects a vendor, lets resolveVendor replace Huawei
 * when HMS is unusable, and drops disabled vendors to OTHER, except that a disabled Google Play
 * restarts the choice through fallbackToGoogle. Tokens arrive later from a worker thread, an SDK
 * callback or a receiver class and pass through receiveDeviceToken or receiveFcmToken, which store
 * a changed token in ChannelNameProvider before notifying PushSdk.
 */
package com.renvivex.library.push.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.heytap.mcssdk.callback.PushCallback;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hms.utils.PackageManagerHelper;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Method;

import agconfig.AgConnectConfig;
import metadata.AppMetaDataReader;
import app.core.PushContext;
import app.config.ChannelNameProvider;
import app.push.PushSdk;
import app.support.DeviceUtils;
import logging.Logger;
import pushutil.PushVendor;
import pushutil.PushVendorUtils;

/**
 * Vendors init
 *
 */
public abstract class VendorInitUtils {

    /**
     * Once set by fallbackToGoogle it is never cleared here, and resolveVendor then sends a Huawei
     * device without usable HMS straight to OTHER.
     */
    private static boolean googleFallbackUsed;

    /**
     * Only HUAWEI can change: any non-zero HMS status turns it into GOOGLE_PLAY, and then into
     * OTHER if Google Play is disabled, a fallback already ran, or Google Play is unavailable.
     * Example: HMS disabled (3), Google Play enabled and available, no fallback yet, gives
     * GOOGLE_PLAY.
     */
    private static PushVendor resolveVendor(Context context, PushVendor vendor) {
        if (PushVendor.HUAWEI == vendor) {
            int hmsState = checkHmsStatus(context);
            if (0 != hmsState) {
                vendor = PushVendor.GOOGLE_PLAY;
                boolean canFallback = !PushVendorUtils.isVendorEnabled(vendor)
                        || googleFallbackUsed
                        || !PushVendorUtils.isGooglePlayAvailable(context);
                if (canFallback) {
                    vendor = PushVendor.OTHER;
                }
            }
        }
        return vendor;
    }

    /**
     * The flag and the disabled Google Play setting are applied before the re-run, so the second
     * pass cannot pick Google Play again through resolveVendor; a configured token is reported
     * again there.
     */
    private static void fallbackToGoogle(String deviceToken) {
        googleFallbackUsed = true;
        PushVendorUtils.setGooglePlayEnabled(false);
        initVendorPush(deviceToken);
    }

    /**
     * Synchronized on the class; the intrinsic lock is re-entrant, so the nested call from
     * fallbackToGoogle on the same thread proceeds while calls from other threads wait.
     */
    public static synchronized void initVendorPush(final String deviceToken) {
        final Context context = PushContext.getContext();

        // A configured token is reported before any vendor SDK starts, so PushSdk has one even if
        // vendor registration later fails.
        if (!TextUtils.isEmpty(deviceToken)) {
            Logger.info("Use deviceToken from configuration: " + deviceToken);
            receiveDeviceToken(deviceToken);
        }

        PushVendor vendor = PushVendorUtils.detectVendor(context);
        Logger.info("Confirm vendor: " + vendor);

        vendor = resolveVendor(context, vendor);
        Logger.info("Confirm vendor again: " + vendor);

        // A disabled Google Play is not dropped to OTHER but handed to fallbackToGoogle, which
        // restarts selection; the return skips the switch for this pass.
        if (!PushVendorUtils.isVendorEnabled(vendor)) {
            if (vendor == PushVendor.GOOGLE_PLAY) {
                fallbackToGoogle(deviceToken);
                return;
            } else {
                vendor = PushVendor.OTHER;
            }
        }

        Logger.info("Final confirm vendor: " + vendor);
        switch (vendor) {
            case HUAWEI:
                // Requires PushContext's context to be an Application; any other Context fails
                // this cast with ClassCastException.
                initHuaweiPush((Application)context);
                break;
            case OPPO:
                initOppoPush(context);
                break;
            case XIOAMI:
                initXiaomiPush(context);
                break;
            case VIVO:
                initVivoPush(context);
                break;
            case GOOGLE_PLAY:
                // If the FCM token request fails, the fallback re-runs initVendorPush with Google
                // Play disabled.
                initFcmPush(() -> initGoogleFallback(deviceToken));
                break;

            default:
                break;
        }
    }

    private static void initGoogleFallback(String deviceToken) {
        fallbackToGoogle(deviceToken);
    }

    private static void initFcmPush(final Runnable fallback) {
        Logger.notice("Init as FCM push");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onFcmTokenResult(fallback, task));
    }

    private static void onFcmTokenResult(Runnable fallback, Task<String> task) {
        // A failed request runs the fallback, while a successful one with a null or empty token is
        // ignored without falling back.
        if (!task.isSuccessful()) {
            Logger.error("Fetching FCM registration token failed", task.getException());
            fallback.run();
            return;
        }

        // Get new FCM registration token
        String token = task.getResult();

        Logger.info("FCM Push get token: " + token);
        if (!TextUtils.isEmpty(token)) {
            receiveFcmToken(token);
        }
    }

    private static void initHuaweiPush(Application application) {
        Logger.notice("");

        // The token is fetched on a separate thread
        new Thread(() -> fetchHuaweiToken(application)).start();
    }

    /**
     * Requests a token for the app id stored under client/app_id in the AGConnect configuration;
     * an ApiException is only logged, so no token is reported and no other vendor is tried.
     */
    private static void fetchHuaweiToken(Application application) {
        String appId = AgConnectConfig.fromContext(application).getString("client/app_id");
        try {
            String pushToken = HmsInstanceId.getInstance(application).getToken(appId, "");
            Logger.info("Huawei Push get token: " + pushToken);
            if (!TextUtils.isEmpty(pushToken)) {
                receiveDeviceToken(pushToken);
            }
        } catch (ApiException e) {
            Logger.logException(e);
        }
    }

    /**
     * Init as Xiaomi Push
     * The receiver {@link PluginXiaomiPlatformsReceiver} should be registered
     *
     * @param context Application Context
     */
    private static void initXiaomiPush(Context context) {
        Logger.notice("Init as MI push");

        Object appId = AppMetaDataReader.getMetaData(context, "");
        Object appKey = AppMetaDataReader.getMetaData(context, "");
        // If either metadata value is missing, registration is skipped with a warning.
        if (appId == null || appKey == null) {
            Logger.warn("Invalid Xiaomi Push appId: " + appId
                    + ", appKey: " + appKey);
            return;
        }

        String appId0 = appId.toString().replace("", "");
        String appKey0 = appKey.toString().replace("", "");

        // The token arrives later through PluginXiaomiPlatformsReceiver.onReceiveRegisterResult,
        // which passes it to receiveDeviceToken.
        MiPushClient.registerPush(context, appId0, appKey0);
        Logger.info("Xiaomi Push register with appId: "
                + appId0 + ", appKey: " + appKey0);
    }

    /**
     * Init as Oppo Push
     * The callback {@link OppoRegisterCallback} should be registered
     *
     * @param context Application context
     */
    private static void initOppoPush(Context context) {
        Logger.notice("Init as OPPO push");

        Object appKey = AppMetaDataReader.getMetaData(context, "OPPO_APP_KEY");
        Object appSecret = AppMetaDataReader.getMetaData(context, "OPPO_APP_SECRET");
        // Without both OPPO_APP_KEY and OPPO_APP_SECRET nothing is registered, and the secret is
        // masked in the log.
        if (appKey == null || appSecret == null) {
            Logger.info("Invalid OPPO Push appKey: " + appKey
                    + ", appSecret: " + (appSecret == null ? null : "***"));
            return;
        }

        String appKey0 = appKey.toString();
        String appSecret0 = appSecret.toString();

        PushManager pushManager = PushManager.getInstance();
        Logger.info("OPPO Push register with appKey: "
                + appKey0 + ", appSecret: ***");
        try {
            // register is looked up by its (Context, String, String, PushCallback) signature and
            // invoked with a new OppoRegisterCallback; a missing method, a failed instantiation or
            // an exception thrown inside register is only logged.
            Method method = PushManager.class.getMethod("register", Context.class, String.class, String.class, PushCallback.class);
            method.invoke(pushManager, context, appKey0, appSecret0, OppoRegisterCallback.class.newInstance());
        } catch (ReflectiveOperationException e) {
            Logger.logException(e);
        }
    }

    /**
     * Init as Vivo Push
     * The service {@link PluginVivoPlatformsReceiver} should be registered
     *
     * @param context Application context
     */
    private static void initVivoPush(Context context) {
        Logger.notice("Init as vivo push");

        PushClient vivoPushClient = PushClient.getInstance(context.getApplicationContext());
        try {
            vivoPushClient.initialize();
        } catch (VivoPushException e) {
            Logger.logException(e);
            return;
        }
        // The regId may also arrive through PluginVivoPlatformsReceiver.onReceiveRegId, so the
        // same token can be reported more than once; saveDeviceToken stores it only once.
        vivoPushClient.turnOnPush(state -> onVivoTurnOn(vivoPushClient, state));
    }

    /**
     * Returns 0 only when the HMS package is neither missing (1) nor disabled (3); any Throwable
     * from the checks yields -1, and resolveVendor treats every non-zero result alike.
     */
    private static int checkHmsStatus(Context context) {
        try {
            Checker.checkNonNull(context, "context must not be null.");
            PackageManagerHelper.PackageStates packageStates = HMSPackageManager.getInstance(context).getHMSPackageStates();
            if (PackageManagerHelper.PackageStates.NOT_INSTALLED.equals(packageStates)) {
                Logger.debug("AvailableAdapter", "HMS is not installed");
                return 1;
            } else if (PackageManagerHelper.PackageStates.DISABLED.equals(packageStates)) {
                Logger.debug("AvailableAdapter", "HMS is disabled");
                return 3;
            } else {
                return 0;
            }
        } catch (Throwable dummy) {
            return -1;
        }
    }

    private static void onVivoTurnOn(PushClient vivoPushClient, int state) {
        if (state != 0) {
            Logger.warn("Turn on VIVO push failed, state: " + state);
        } else {
            String regId = vivoPushClient.getRegId();
            receiveDeviceToken(regId);
            Logger.info("VIVO Push get regId: " + regId);
        }
    }

    /**
     * On code 0 the regId is stored and reported first, and only then is a device sync started if
     * ChannelNameProvider says one is needed; any other code is only logged.
     */
    static class OppoRegisterCallback extends PushAdapter {
        @Override
        public void onRegister(int code, String regId) {
            if (code == 0) {
                Logger.info("Get OPPO Push regId: " + regId);
                receiveDeviceToken(regId);

                if (ChannelNameProvider.needsDeviceSync()) {
                    DeviceUtils.syncDevice(PushContext.getContext());
                }
            } else {
                Logger.info("Get OPPO Push regId failed");
            }
        }
    }

    /**
     * Writes and returns true only when a non-null token differs from the stored one. Example:
     * with A stored, receiving A returns false with no write, receiving B stores B and returns
     * true, and null returns false.
     */
    private static boolean saveDeviceToken(String deviceToken) {
        if (deviceToken == null) {
            return false;
        }

        boolean isNew = !deviceToken.equals(ChannelNameProvider.getDeviceToken());
        if (isNew) {
            ChannelNameProvider.setDeviceToken(deviceToken);
            Logger.info("Save new vendor device token: " + deviceToken);
        }
        return isNew;
    }

    /**
     * PushSdk is notified on every call, even when the token is unchanged or null; isNew affects
     * only storage and the log.
     */
    static void receiveDeviceToken(String deviceToken) {
        boolean isNew = saveDeviceToken(deviceToken);
        PushSdk.onVendorToken(deviceToken);
        Logger.info("VendorInitUtils receive vendor device token: " + deviceToken + ", isNew: " + isNew);
    }

    /**
     * Uses the same storage step as receiveDeviceToken but notifies PushSdk.onFcmToken instead of
     * onVendorToken.
     */
    static void receiveFcmToken(String deviceToken) {
        boolean isNew = saveDeviceToken(deviceToken);
        PushSdk.onFcmToken(deviceToken, "");
        Logger.info("VendorInitUtils receive vendor device token: " + deviceToken + ", isNew: " + isNew);
    }
}
