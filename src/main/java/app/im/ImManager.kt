/*
 * A singleton that sets up the native RtmqIM layer and passes listener registrations to a shared
 * event dispatcher. Creating it registers that dispatcher as the native observer and builds the
 * session monitor, service starter and history store. init reads three settings, each from the
 * given map first and the app's meta-data second, then starts the native layer, applies
 * configuration and may start a service. Each listener add or remove changes its registry and then
 * hands the whole registry to the dispatcher again.
 */
package app.im

import component.HistoryStore
import component.ServiceStarter
import component.SessionMonitor
import message.MessageCallback
import android.content.Context
import listener.ConnectListenerRegistry
import listener.MessageListenerRegistry
import listener.PushListenerRegistry
import com.renvivex.rtmq.im.jni.RtmqIM
import connection.ConnectCallback
import logging.Logger
import dispatch.EventDispatcher
import config.ConfigApplier
import metadata.AppMetaDataReader
import java.io.File

object ImManager {
    val instance: ImManager get() = this

    private var appContext: Context? = null
    private var cacheDir: File? = null

    private val connectListeners = ConnectListenerRegistry()
    private val pushListeners = PushListenerRegistry()
    private val messageListeners = MessageListenerRegistry()
    private val dispatcher = EventDispatcher.instance

    val sessionMonitor: SessionMonitor
    private val serviceStarter: ServiceStarter
    val historyStore: HistoryStore


    init {
        // Registered when the object is created, before init can call into the native layer.
        RtmqIM.setIMObserver(dispatcher)
        sessionMonitor = SessionMonitor()
        serviceStarter = ServiceStarter()
        historyStore = HistoryStore()
    }

    // Settings passed in take precedence; otherwise fall back to the app's meta-data.
    private fun readSetting(ctx: Context, settings: Map<String, String>?, key: String): String? {
        // For example, with {"chatType":"2"} the result is "2" and meta-data is never read; a null
        // map or a missing key falls through to meta-data, and if both lack the key the result is
        // null.
        var result: String? = settings?.get(key)
        if (result == null) {
            val v = AppMetaDataReader.getMetaData(ctx, key)
            if (v != null) result = v.toString()
        }
        Logger.debug("Set $key: $result")
        return result
    }


    fun init(ctx: Context, settings: Map<String, String>?) {
        val applicationContext = ctx.applicationContext

        Logger.builder()
            .enableDebug(false)
            .enableLog(true)
            .apply()

        // Missing values become false, 3 and 1; a value that is not a whole number makes toInt
        // throw.
        val commandOnly = readSetting(ctx, settings, "commandOnly")?.toBoolean() ?: false
        val chatType = readSetting(ctx, settings, "chatType")?.toInt() ?: 3
        val syncMode = readSetting(ctx, settings, "syncMode")?.toInt() ?: 1

        cacheDir = applicationContext.cacheDir
        RtmqIM.initIM(applicationContext, commandOnly, chatType, syncMode)

        ConfigApplier.initialize(applicationContext)
        ConfigApplier.apply(applicationContext, settings)

        // Command-only mode skips starting the service.
        if (!commandOnly) serviceStarter.start(applicationContext)

        // Set last, so a throw in any earlier step leaves it null.
        appContext = applicationContext
    }

    fun logout() {
        Logger.info("--- logout ---")
        RtmqIM.Logout()
    }

    val isBound: Boolean get() = RtmqIM.GetIsBind()

    fun setDebug(v: Boolean) { Logger.setDebugEnabled(v) }

    fun addConnectListener(observer: Any, initialCallback: ConnectCallback) {
        connectListeners.add(observer, initialCallback)
        // The whole registry is passed each time, not just the added entry.
        dispatcher.updateConnectListeners(connectListeners)
    }

    fun removeConnectListener(observer: Any) {
        connectListeners.remove(observer)
        dispatcher.updateConnectListeners(connectListeners)
    }

    fun addMessageListener(observer: Any, initialCallback: MessageCallback) {
        messageListeners.add(observer, initialCallback)
        dispatcher.updateMessageListeners(messageListeners)
    }

    fun removeMessageListener(observer: Any) {
        messageListeners.remove(observer)
        dispatcher.updateMessageListeners(messageListeners)
    }
}
