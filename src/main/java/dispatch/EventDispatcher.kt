/*
 * The update methods swap a whole registry in, and the null checks drop events that arrive before
 * one is set. Platform event JSON is parsed with one shared Gson on each call, before the registry
 * is checked.
 */
package dispatch

import app.im.ImManager
import com.google.gson.Gson
import com.renvivex.imsdk.common.notify.NotifyData
import com.renvivex.rtmq.im.jni.IIMObserver
import com.renvivex.rtmq.im.jni.IMNotify
import com.renvivex.rtmq.im.jni.LoginState
import com.renvivex.rtmq.im.jni.SingleCmdData
import listener.ConnectListenerRegistry
import listener.MessageListenerRegistry

/**
 * The IM's one observer: login state goes to the connect listeners, notifies and platform events
 * (their JSON read into NotifyData) to the message listeners, single commands to the listeners of
 * ImManager's SessionMonitor, looked up when a command arrives.
 */
class EventDispatcher private constructor() : IIMObserver {
    private val gson = Gson()
    /**
     * Null until updateConnectListeners runs; each update replaces the registry instead of merging
     * into it.
     */
    private var connectListeners: ConnectListenerRegistry? = null
    private var messageListeners: MessageListenerRegistry? = null

    fun updateConnectListeners(registry: ConnectListenerRegistry) {
        connectListeners = registry
    }

    fun updateMessageListeners(registry: MessageListenerRegistry) {
        messageListeners = registry
    }

    override fun onLoginState(state: LoginState) {
        connectListeners?.all?.forEach { it.onLoginState(state) }
    }

    override fun onNotify(notify: IMNotify) {
        messageListeners?.all?.forEach { it.onNotify(notify) }
    }

    override fun onSingleCommand(data: SingleCmdData) {
        ImManager.sessionMonitor.onCommand(data)
    }

    override fun onPlatformLogin(json: String) {
        // Parsing runs even when no message registry is set, and malformed JSON throws
        // JsonSyntaxException out of this observer call.
        val event = gson.fromJson(json, NotifyData.PlatformLogin::class.java)
        messageListeners?.all?.forEach { it.onPlatformLogin(event) }
    }

    override fun onPlatformLoginAnomaly(json: String) {
        val event = gson.fromJson(json, NotifyData.LoginAnomaly::class.java)
        messageListeners?.all?.forEach { it.onPlatformLoginAnomaly(event) }
    }

    override fun onPlatformLogout(json: String) {
        val event = gson.fromJson(json, NotifyData.PlatformLogout::class.java)
        messageListeners?.all?.forEach { it.onPlatformLogout(event) }
    }

    companion object {
        @JvmStatic
        val instance = EventDispatcher()
    }
}
