/*
 * Flutter plugin that opens the message method channel, builds one MessageApiImpl per engine
 * attachment and dispatches Dart method calls to it by name. The instance is kept in a companion
 * field so other native code can reach it through getMessageApi, and detaching destroys it and
 * clears that field. Callback events are posted to the main looper before they are invoked on the
 * channel. Most handlers answer true whether or not messageApi exists.
 */
package app.bridge

import android.os.Handler
import android.os.Looper
import android.util.Log

import app.push.PushSdk

import extensions.response.toJson

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MessagePlugin: FlutterPlugin, MethodChannel.MethodCallHandler
{
    companion object {
        /**
         * Lives in the companion, so it is shared by all plugin instances. A later attach replaces
         * it, and the detach of any instance sets it to null.
         */
        private var messageApi: DetectorBridge? = null

        fun getMessageApi(): DetectorBridge? {
            return messageApi
        }
    }

    private lateinit var channel : MethodChannel
    private val logTag = "MessagePlugin"

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding)
    {
        Log.i(logTag, "onAttachedToEngine")
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.renvivex.studystation.parent.app.message")
        channel.setMethodCallHandler(this)
        val context = flutterPluginBinding.applicationContext
        messageApi = MessageApiImpl(context, channel)
        messageApi?.setCallback(object : DetectorBridge.Callback
        {
            // The callbacks can be invoked from whatever thread the IM layer uses, and
            // MethodChannel.invokeMethod must run on the main thread, so each call is posted here.
            private val mainHandler = Handler(Looper.getMainLooper())
            override fun onMessageReceived(message: String)
            {
                mainHandler.post { channel.invokeMethod("msg_received", message) }
            }

            override fun onRoomNotifyJoin(notifyData: String)
            {
                mainHandler.post { channel.invokeMethod("im_room_notify_join", notifyData) }
            }

            override fun onRoomNotifyLeave(notifyData: String)
            {
                mainHandler.post { channel.invokeMethod("im_room_notify_leave", notifyData) }
            }
        })
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding)
    {
        Log.i(logTag, "onDetachedFromEngine")
        // The handler is cleared first so no new Dart call reaches the API while it is being
        // destroyed.
        channel.setMethodCallHandler(null)
        messageApi?.destroy()
        messageApi = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result)
    {
        Log.i(logTag, "onMethodCall name: ${call.method}, args: ${call.arguments}")
        when (call.method)
        {
            "send_msg" ->
            {
                val appId: String = call.argument<String>("app_id") ?: ""
                val userId: String = call.argument<String>("toUserId") ?: ""
                val platform: ArrayList<String> = call.argument<ArrayList<String>>("platform") ?: arrayListOf()
                // The message can be any Dart value and is serialized to a JSON string before it
                // is sent.
                val message: String = call.argument<Any>("message").toJson()
                // This is null when messageApi is absent, and that null is what Dart receives.
                val out = messageApi?.sendCommand(appId, userId, platform, message)
                result.success(out)
            }

            "init" ->
            {
                val param = call.arguments as Map<*, *>?
                messageApi?.init(param)
                result.success(true)
            }

            "joinRoom" ->
            {
                // Any numeric argument is accepted and converted with toLong. A missing roomId
                // becomes 0 and is still passed on.
                val roomId: Long = call.argument<Number>("roomId")?.toLong() ?: 0
                messageApi?.joinRoom(roomId)
                result.success(true)
            }

            "reconnect" ->
            {
                messageApi?.reconnect()
                result.success(true)
            }

            "initPush" ->
            {
                messageApi?.initPush()
                result.success(true)
            }

            "disconnect" ->
            {
                messageApi?.disconnect()
                result.success(true)
            }

            "quitRoom" ->
            {
                val roomId: Long = call.argument<Number>("roomId")?.toLong() ?: 0
                messageApi?.quitRoom(roomId)
                result.success(true)
            }

            "setBadge" ->
            {
                Log.i(logTag, "onMethodCall setBadge")
                // Only logs; the badge is not changed, and Dart receives null.
                result.success(null)
            }

            "setAlias" ->
            {
                val alias = call.argument<String>("alias") ?: ""
                Log.i(logTag, "onMethodCall setAlias: $alias")
                // The old alias is deleted before the new one is set. A missing alias argument
                // becomes an empty string.
                PushSdk.deleteAlias()
                PushSdk.setAlias(alias)
                result.success(true)
            }

            "getRoomMember" ->
            {
                val roomId: Long = call.argument<Number>("roomId")?.toLong() ?: 0
                // Passes through null, an empty list after an error, or the uid list.
                val output = messageApi?.getRoomMember(roomId)
                result.success(output)
            }

            "deleteAlias" ->
            {
                PushSdk.deleteAlias()
                result.success(true)
            }

            "destroy" ->
            {
                messageApi?.destroy()
                result.success(true)
            }

            else -> result.notImplemented()
        }
    }
}
