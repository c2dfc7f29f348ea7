/*
 * Hands a context to the push SDK's initializer, logging an info line before every call.
 */
package app.bridge

import android.content.Context
import android.util.Log
import app.push.PushSdk

object PushInitializer {
    val instance: PushInitializer get() = this

    fun initialize(context: Context) {
        Log.i("ExamplePushInit", "init call ----------------------------------")
        PushSdk.initialize(context)
    }
}
