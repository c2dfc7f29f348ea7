package com.renvivex.studystation.parent.app

import android.content.Intent
import android.os.Looper
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What a channel call answered: a value, an error code, or not implemented. */
class Reply : MethodChannel.Result {
    var value: Any? = null
    var errorCode: String? = null
    var notImplemented = false
    var answered = false

    override fun success(result: Any?) { value = result; answered = true }
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        this.errorCode = errorCode
        value = errorMessage
        answered = true
    }
    override fun notImplemented() { notImplemented = true; answered = true }

    override fun toString() = when {
        !answered -> "(no answer)"
        notImplemented -> "notImplemented"
        errorCode != null -> "error $errorCode: $value"
        else -> "$value"
    }
}

/**
 * Starts MainActivity in its host, as the launcher does; first the host starts the Firebase init
 * provider that the manifest declares, as Android does for a new process (once per JVM here).
 */
fun startApp(intent: Intent? = null): MainActivity {
    if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java,
            "com.renvivex.studystation.parent.app.firebaseinitprovider")
    }
    return (if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
    else Robolectric.buildActivity(MainActivity::class.java, intent)).setup().get()
}

val MainActivity.dart: DartExecutor get() = flutterEngine!!.dartExecutor

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** A call from Dart on the channel; runs what it posts to the main thread before answering. */
fun MainActivity.call(channel: String, method: String, args: Any? = null): Reply {
    val reply = Reply()
    dart.call(channel, method, args, reply)
    idleMain()
    return reply
}
