/*
 * Reacts to push library broadcasts by action string: message arrivals, notification arrivals and
 * JNI logs are only logged, a connected state is forwarded to MessagePlugin, and an opened
 * notification relaunches this app with the payload's extra attached as notification_data.
 * launchApp builds the package's launch intent, lets the caller add to it, and then hands it to
 * launchAppWithIntent, which sets task flags and starts it.
 */
package com.renvivex.studystation.parent.app.message

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import app.bridge.MessagePlugin
import app.bridge.PushContent

class PushReceiver : BroadcastReceiver() {

    private val tag: String = "MessagePushReceiver"

    /**
     * 启动应用
     * @param context 上下文
     * @param packageName 包名
     * @param callback 可自定义接收 intent 进行加工
     */
    fun launchApp(context: Context?, packageName: String?, callback: ((Intent) -> Unit)?) {
        if (context == null || packageName.isNullOrEmpty()) return
        // getLaunchIntentForPackage returns null when the package has no launcher activity; in
        // that case neither the callback nor the launch runs.
        val intent = context.packageManager?.getLaunchIntentForPackage(packageName)
        // The callback runs before the launch, so extras it adds travel with the started activity.
        callback?.takeIf { intent != null }?.let { it(intent!!) }
        intent?.let { launchAppWithIntent(context, it) }

    }

    /**
     * 启动应用而不是去启动应用内某个页面
     */
    fun launchAppWithIntent(
        context: Context?,
        intent: Intent
    ) {
        // The flags below replace any the intent already had; NEW_TASK is needed because a
        // receiver's context is not an Activity.
        try {
            // 恢复、置顶应用
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            Log.i(tag, "launchAppWithIntent: context = $context, intent = $intent")
            // A null context is logged and skipped; a failure in startActivity is caught and
            // logged below.
            context?.startActivity(intent)
        } catch (e: Exception) {
            Log.e(tag, "跳转应用失败 launcherAppWithIntent, ${e.stackTraceToString()}")
            e.printStackTrace()
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        Log.i(tag, "onReceive: action = $action, extras = ${intent?.extras}")
        intent ?: return
        // Covers both a null action and an empty action.
        if (TextUtils.isEmpty(action)) return

        when (action) {
            // 收到透传消息,需要应用自行处理
            "com.renvivex.library.push.intent.MESSAGE_RECEIVED" -> {
                // 直接获取对象
                PushContent.fromIntent(intent).let {
                    Log.i(tag, "Message received: pushContent=$it")
                }
            }

            // 用户已经处理(点击)了通知,打开消息
            "com.renvivex.library.push.intent.NOTIFICATION_OPENED" -> {
                // Without a context the app cannot be launched, so the opened notification is
                // dropped.
                context ?: return
                // notification_data is the extra that MainActivity.handlePushNotificationLaunch
                // reads; if the extra is null or empty, that side stores and forwards nothing.
                PushContent.fromIntent(intent).let { pushContent ->
                    // 用户已经处理(点击)了通知,打开消息
                    Log.i(tag, "Notification opened: pushContent=$pushContent")
                    // 启动应用
                    launchApp(context, context.packageName) {
                        // 传递消息到应用中
                        it.putExtra("notification_data", pushContent.extra)
                    }
                }
            }

            // 收到需要弹通知消息,需要应用自行处理
            "com.renvivex.library.push.intent.NOTIFICATION_RECEIVED" -> {
                // 直接获取对象
                PushContent.fromIntent(intent).let {
                    Log.i(tag, "Notification received: pushContent=$it")
                }
            }

            // 连接状态变化
            "com.renvivex.library.mc.intent.CONNECTION_CHANGED" -> {
                val isConnected =
                    intent.getBooleanExtra("extra_is_connected", false)
                // Error code 0 and an empty message are the defaults when these extras are
                // missing; both are only logged.
                val errorCode = intent.getIntExtra("extra_error_code", 0)
                val errorMsg = intent.getStringExtra("extra_error_message") ?: ""
                Log.i(tag, "Connection changed: isConnected=$isConnected, errorCode=$errorCode, errorMsg=$errorMsg")
                // Only a connected state reaches messageApi. Disconnects and errors are just
                // logged. A missing extra counts as disconnected.
                if (isConnected) {
                    MessagePlugin.getMessageApi()?.onPushConnected()
                }
            }

            // JNI输出的Log
            "com.renvivex.library.mc.intent.JNI_LOG_RECEIVED" -> {
                // 从Intent中提取日志内容
                val logLevel = intent.getIntExtra("extra_jni_log_level", 0)
                // The level defaults to 0 and the content to an empty string; every entry is
                // logged at info level whatever its level value.
                val logContent = intent.getStringExtra("extra_jni_log_content") ?: ""
                Log.i(tag, "JNI log received: level=$logLevel, content=$logContent")
            }
            else -> {
                // do nothing
            }
        }
    }
}
