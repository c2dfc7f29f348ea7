/*
 * Handles Xiaomi push callbacks. A result for the register command yields the device token, which
 * goes to VendorInitUtils.receiveDeviceToken, and any other command result is logged as a warning.
 * A clicked notification has its extras logged, with one entry read as a numeric id and the rest
 * packed into a JSON string. Pass-through messages, arrivals, command results and permission
 * requests are ignored.
 */
package com.renvivex.library.push.core;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

/**
 * Used to get Xiaomi Push regId if enabled
 *
 */
public class PluginXiaomiPlatformsReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Map<String, String> map = miPushMessage.getExtra();

        // Get message ID and extra data bundle
        long id = -1;
        // id stays -1 when no entry matches the id key, and extra keeps its initial value if a
        // JSONException interrupts the loop.
        String extra = "";
        try {
            JSONObject obj = new JSONObject();
            for (String key : map.keySet()) {
                if ("".equals(key)) {
                    // The matching entry is parsed as a long and left out of the JSON extras.
                    id = Long.valueOf(map.get(key));
                } else {
                    obj.put(key, map.get(key));
                }
            }
            extra = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info("Xiaomi Push notification clicked with id: " + id + ", extras: " + extra);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        if ("register".equals(command)) {
            List<String> arguments = miPushCommandMessage.getCommandArguments();
            // Only the first argument is used; a null or empty argument list reports nothing.
            if (arguments != null && arguments.size() > 0) {
                String cmdArg1 = arguments.get(0);
                // A null token is replaced before it is logged and forwarded, so
                // receiveDeviceToken always gets a non-null value from here.
                if (cmdArg1 == null) {
                    cmdArg1 = "";
                }
                Logger.info("" + cmdArg1);
                VendorInitUtils.receiveDeviceToken(cmdArg1);
            }
        } else {
            // Non-register results carry no token, so only the result code and reason are logged.
            Logger.warn("[" + command + "] " + miPushCommandMessage.getResultCode() + " : " + miPushCommandMessage.getReason());
        }
    }

    @Override
    public void onRequirePermissions(Context context, String[] strings) {

    }
}
