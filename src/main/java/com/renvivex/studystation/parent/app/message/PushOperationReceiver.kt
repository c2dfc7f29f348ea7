/*
 * Creates notification channels once the push library reports the device's push info, picking the
 * set of channels through a case-insensitive match on the reported brand; any other brand gets no
 * channels. onReceive stores the broadcast context before delegating to the base receiver, and
 * createChannel depends on that stored context.
 */
package com.renvivex.studystation.parent.app.message

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Log
import receiver.PushOperationBaseReceiver
import operation.OperationResult

class PushOperationReceiver: PushOperationBaseReceiver()  {

    /**
     * Replaced on every onReceive; while it is null, createChannel does nothing.
     */
    private var context: Context? = null

    override fun onPushOperationStarted(operationResult: OperationResult) {
    }

    override fun onPushInfoOperated(operationResult: OperationResult) {
        val pushInfo = operationResult.pushInfo
        Log.i(TAG, "onPushInfoOperated: pushInfo = $pushInfo");
        if (pushInfo.brand.equals("Xiaomi", true)) {
            createChannel("141241", "设备音视频来电提醒", "设备上给家长端进行音频视频通话时进行提醒")
        } else if (pushInfo.brand.equals("OPPO", true)) {
            createChannel("user_account", "使用申请", "设备操作受管控的应用或网站时进行提醒")
            createChannel("user_call", "用户通话", "设备上给家长端进行音频视频通话时进行提醒")
            createChannel("call_info", "来电提醒", "未接通音视频通话时进行提醒")
            createChannel("user_trend", "学习动态", "每日学习日报")
        }
    }

    override fun onPushOperationCompleted(operationResult: OperationResult) {
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Assigned before super.onReceive so any callback reached during that call sees this
        // broadcast's context.
        this.context = context
        super.onReceive(context, intent)
    }

    private fun createChannel(channelId: String, channelName: String?, description: String?) {
        val notificationChannel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        // When context is null or the service is not a NotificationManager, the channel is built
        // but never registered.
        notificationChannel.description = description
        (context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
            ?.createNotificationChannel(notificationChannel)
    }

    companion object {
        private const val TAG = "PushOperationReceiver"
    }
}
