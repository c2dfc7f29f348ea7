// Stand-in for the Xiaomi MiPush SDK (not served by any registry).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives MiPush events (action com.xiaomi.mipush.RECEIVE_MESSAGE) and dispatches them by the
 * EXTRA_TYPE extra to the overridable methods below.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "mipush_type";
    /** A MiPushMessage (types pass_through, arrived, clicked) or MiPushCommandMessage (command). */
    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String EXTRA_PERMISSIONS = "mipush_permissions";

    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_ARRIVED = "arrived";
    public static final String TYPE_CLICKED = "clicked";
    public static final String TYPE_COMMAND = "command";
    public static final String TYPE_PERMISSIONS = "permissions";

    /**
     * The type and message extras are this stub's own format, filled here only by
     * MiPushClient.registerPush; a missing or unknown type is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String type = String.valueOf(intent.getStringExtra(EXTRA_TYPE));
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        switch (type) {
            case TYPE_PASS_THROUGH:
                onReceivePassThroughMessage(context, (MiPushMessage) message);
                break;
            case TYPE_ARRIVED:
                onNotificationMessageArrived(context, (MiPushMessage) message);
                break;
            case TYPE_CLICKED:
                onNotificationMessageClicked(context, (MiPushMessage) message);
                break;
            case TYPE_COMMAND:
                onCommand(context, (MiPushCommandMessage) message);
                break;
            case TYPE_PERMISSIONS:
                onRequirePermissions(context, intent.getStringArrayExtra(EXTRA_PERMISSIONS));
                break;
            default:
                break;
        }
    }

    /** As MiPush does: every command result goes to onCommandResult, a register result also to onReceiveRegisterResult. */
    private void onCommand(Context context, MiPushCommandMessage message) {
        onCommandResult(context, message);
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
            onReceiveRegisterResult(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
