package config

import android.content.Context
import com.renvivex.rtmq.im.jni.RtmqIM
import logging.Logger

/**
 * Applies the init settings to the IM session: logs in as settings["userid"] with
 * settings["token"] on settings["platform"] (a missing one is sent as ""). disconnect logs out and
 * forgets the settings.
 */
object ConfigApplier {
    const val KEY_USER_ID = "userid"
    const val KEY_TOKEN = "token"
    const val KEY_PLATFORM = "platform"

    private var settings: Map<String, String>? = null

    @JvmStatic
    fun initialize(context: Context) {
        Logger.debug("ConfigApplier initialize: ${context.packageName}")
        settings = null
    }

    @JvmStatic
    fun apply(context: Context, settings: Map<String, String>?) {
        this.settings = settings
        val userId = settings?.get(KEY_USER_ID) ?: ""
        val platform = settings?.get(KEY_PLATFORM) ?: ""
        Logger.info("login $userId, platform $platform")
        RtmqIM.Login(userId, settings?.get(KEY_TOKEN) ?: "", platform)
    }

    @JvmStatic
    fun disconnect() {
        Logger.info("disconnect ${settings?.get(KEY_USER_ID)}")
        RtmqIM.Logout()
        settings = null
    }
}
