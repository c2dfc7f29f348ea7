// Stand-in for the Vivo push SDK (not served by any registry).
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Receives Vivo push events (action com.vivo.pushclient.action.RECEIVE): a regId extra goes to
 * onReceiveRegId, a clicked message extra to onNotificationMessageClicked.
 */
public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_REG_ID = "regId";
    public static final String EXTRA_MESSAGE = "notification_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        }
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof UPSNotificationMessage) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) message);
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
