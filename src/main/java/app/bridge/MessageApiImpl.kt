/*
 * Adapts the DetectorBridge interface onto the ImManager singleton and PushSdk. Outgoing commands
 * and room operations go to them, and incoming events come back through a DetectorBridge.Callback
 * or straight over the MethodChannel. init registers a connect listener, a message listener and a
 * command listener, each keyed by this instance, and destroy removes those same keys before
 * logging out. Incoming single commands are decoded to text, heartbeat payloads are dropped, and
 * the rest reach the callback. Any event that arrives while no callback is set is dropped by the
 * null-safe calls.
 */
package app.bridge

import android.content.Context
import android.util.Log

import config.ConfigApplier
import app.im.ImManager
import connection.ConnectCallback
import message.MessageCallback
import app.push.PushSdk

import com.renvivex.imsdk.common.notify.NotifyData.LoginAnomaly
import com.renvivex.imsdk.common.notify.NotifyData.PlatformLogin
import com.renvivex.imsdk.common.notify.NotifyData.PlatformLogout
import com.renvivex.rtmq.im.jni.IMNotify
import com.renvivex.rtmq.im.jni.LoginState
import com.renvivex.rtmq.im.jni.SingleCmdData
import com.renvivex.rtmq.im.jni.SingleCmdReq

import io.flutter.plugin.common.MethodChannel

/**
 * Routes DetectorBridge calls to ImManager and PushSdk.
 */
class MessageApiImpl(private val context: Context, private val channel: MethodChannel) : DetectorBridge
{
    private val logTag = "MessageApiImpl"
    // Set only by setCallback; every forwarding site uses a null-safe call, so nothing is relayed
    // before it is set.
    private var callback: DetectorBridge.Callback? = null

    // Passed to addConnectListener in init; it only logs each reported login state.
    private val loginListener = ConnectCallback {
        onLoginState(it)
    }

    // Registered in init with this instance as the key. Login, logout and anomaly events are only
    // logged, while room notifications are forwarded to the callback.
    private val messageListener = object : MessageCallback
    {
        override fun onPlatformLogin(event: PlatformLogin)
        {
            Log.i(logTag, "onPlatformLogin: $event")
        }

        override fun onPlatformLoginAnomaly(event: LoginAnomaly)
        {
            super.onPlatformLoginAnomaly(event)
            Log.i(logTag, "onPlatformLoginAnomaly: $event")
        }

        override fun onNotify(imNotify: IMNotify)
        {
            super.onNotify(imNotify)
            // Notify 200 goes out through onRoomNotifyJoin and 201 through onRoomNotifyLeave. Every
            // other id is ignored.
            when (imNotify.notifyId)
            {
                // member joined the room
                200 -> callback?.onRoomNotifyJoin(imNotify.notifyData)
                // member left the room
                201 -> callback?.onRoomNotifyLeave(imNotify.notifyData)
                else ->
                {
                }
            }
        }

        override fun onPlatformLogout(event: PlatformLogout)
        {
            Log.i(logTag, "onPlatformLogout: $event")
        }

    }

    // Runs for each command delivered to the listener added in init. A payload containing
    // "type":"heart_beat" with no space around the colon is logged and dropped, while "type":
    // "heart_beat" with a space would be forwarded.
    private fun onSingleCommand(data: SingleCmdData)
    {
        val status = data.msg.toString(Charsets.UTF_8)
        Log.d(logTag, "singleCommandCallback: traceId=${data.traceId}, ${status}")
        // Heartbeats are filtered by an exact substring match on the raw JSON. Everything else is
        // handed to onMessageReceived.
        if (!status.contains("\"type\":\"heart_beat\""))
        {
            callback?.onMessageReceived(status)
        }
    }

    // Installed as the PushSdk logger in init; it only writes to logcat.
    private fun onJniLog(level: Int, content: String)
    {
        Log.i(logTag, "RenvivexPushInterface JniLogger: level=$level, content=$content");
    }

    private fun onLoginState(state: LoginState)
    {
        Log.i(logTag, "loginCallback: $state")
    }

    override fun setCallback(callback: DetectorBridge.Callback)
    {
        this.callback = callback
    }

    // Tells the Dart side that push connected, sending an empty string as the argument.
    override fun onPushConnected()
    {
        Log.i(logTag, "onPushConnected")
        channel.invokeMethod("message_did_connected", "")
    }

    override fun reconnect()
    {

    }

    // The single userId is wrapped in a one-element list for the request. The result is true only
    // when the response code is 0, and any exception is logged with the bound flag and reported as
    // false.
    override fun sendCommand(appId: String, userId: String, platform: ArrayList<String>, msg: String): Boolean
    {
        try
        {
            val userIds = arrayListOf(userId)
            val req = SingleCmdReq(appId, userIds, platform, msg)
            val rsp = ImManager.instance.sessionMonitor.sendCommand(req)
            Log.d(logTag, "sendCommand: $rsp")
            return rsp.code == 0
        } catch (error: Exception)
        {
            Log.e(logTag, "sendCommand: ${ImManager.instance.isBound}, $error")
            return false
        }
    }

    // While ImManager reports bound, a repeat call returns early and registers nothing twice.
    // Otherwise the IM layer is initialised, its listeners are added, and then PushSdk gets the
    // same param and the logger.
    override fun init(param: Map<*, *>?)
    {
        val instance = ImManager.instance
        Log.i(logTag, "init, isLogin: ${instance.isBound}, param: $param")
        if (instance.isBound)
        {
            return
        }
        // The raw map is passed on as Map<String, String>?, and a null param stays null.
        instance.init(context, param as Map<String, String>?)
        instance.setDebug(false);
        instance.addConnectListener(this, loginListener)
        instance.addMessageListener(this, messageListener)
        instance.sessionMonitor.addCommandListener(this) { onSingleCommand(it) }

        Log.i(logTag, "init RenvivexPush START")
        PushSdk.init(context, param)
        PushSdk.setLogger { level, content -> onJniLog(level, content) }
    }

    // Failures are logged and swallowed, so the Dart side still receives true from the plugin.
    override fun joinRoom(roomId: Long)
    {
        try
        {
            ImManager.instance.historyStore.joinRoom(roomId, null, null)
        } catch (e: Exception)
        {
            Log.e(logTag, "joinRoom $roomId error: $e")
        }
    }

    override fun initPush()
    {
        PushInitializer.instance.initialize(context)
    }

    // Only disconnects; listeners and login state are left in place, unlike destroy.
    override fun disconnect()
    {
        ConfigApplier.disconnect()
    }

    override fun quitRoom(roomId: Long)
    {
        try
        {
            ImManager.instance.historyStore.quitRoom(roomId)
        } catch (e: Exception)
        {
            Log.e(logTag, "quitRoom $roomId error: $e")
        }
    }

    override fun onNewPushMessage(notificationData: Map<*, *>)
    {
        Log.i(logTag, "onNewPushMessage: $notificationData")
        channel.invokeMethod("notification_received", notificationData)
    }

    // Returns each member's uid. Callers see three outcomes: null, the uid list, or an empty list
    // after an error.
    override fun getRoomMember(roomId: Long): List<Any>?
    {
        return try
        {
            // A null member list is returned as null. An exception yields an empty list instead.
            ImManager.instance.historyStore.getRoomMembers(roomId)?.map { it.uid }
        } catch (e: Exception)
        {
            Log.e(logTag, "getRoomMember $roomId error: $e")
            emptyList()
        }
    }

    // Removes the three listeners registered in init, then logs out and disconnects.
    override fun destroy()
    {
        Log.d(logTag, "destroy: ")
        val im = ImManager.instance
        // Removal uses this instance as the key, which matches the keys passed to the add calls in
        // init.
        im.removeConnectListener(this)
        im.removeMessageListener(this)
        im.sessionMonitor.removeCommandListener(this)
        im.logout()
        ConfigApplier.disconnect()
    }

}
