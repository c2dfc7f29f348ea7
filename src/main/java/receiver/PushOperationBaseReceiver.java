/*
 * Builds one OperationResult per broadcast and passes that same object to the three empty hooks,
 * one after another, inside onReceive. Subclasses override only the hooks they need. Because the
 * hooks share one result, anything an earlier hook does to it is visible to later ones.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import operation.OperationResult;

/**
 * Receives the push library's operation broadcast (com.renvivex.library.push.intent.PUSH_OPERATION)
 * and reports it as started, push info, completed.
 */
public class PushOperationBaseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        OperationResult result = new OperationResult(
                new OperationResult.PushInfo(intent.getStringExtra("extra_push_brand")));
        onPushOperationStarted(result);
        onPushInfoOperated(result);
        onPushOperationCompleted(result);
    }

    public void onPushOperationStarted(OperationResult operationResult) {
    }

    public void onPushInfoOperated(OperationResult operationResult) {
    }

    public void onPushOperationCompleted(OperationResult operationResult) {
    }
}
