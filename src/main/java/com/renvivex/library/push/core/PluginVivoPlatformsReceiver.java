/*
 * Receives Vivo push callbacks: a clicked notification is only logged with its message id and skip
 * content, while a new regId is logged and forwarded to VendorInitUtils.receiveDeviceToken.
 */
package com.renvivex.library.push.core;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import logging.Logger;

/**
 * Used to get Vivo Push regId if enabled
 *
 */
public class PluginVivoPlatformsReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage notificationMessage) {
        Logger.info("Vivo Push notification clicked with id: "
                + notificationMessage.getMsgId() + ", content: " + notificationMessage.getSkipContent());
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Logger.info("Get Vivo Push regId: " + regId);
        // The regId is passed on unchanged, null included.
        VendorInitUtils.receiveDeviceToken(regId);
    }
}
