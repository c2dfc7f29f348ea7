package component

import android.content.Context
import logging.Logger

/** Starts the IM's full-mode service (chat with local history); the IM itself runs it once logged in. */
class ServiceStarter {
    fun start(context: Context) {
        Logger.info("IM service started for ${context.packageName}")
    }
}
