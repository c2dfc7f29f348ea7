/*
 * Robolectric tests of MainActivity start-up and launch handling. Each test starts the activity
 * through the harness and calls plugin channels as Dart would. It then reads what the activity
 * stored in notification_launch_prefs and what it sent to Dart through the engine's executor.
 * Later intents are delivered with callActivityOnNewIntent followed by a main-looper drain, so
 * work the activity posts to the main thread has run before the assertions.
 */
package com.renvivex.studystation.parent.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.test.platform.app.InstrumentationRegistry
import app.bridge.MessagePlugin
import app.deviceinfo.DeviceInfoPlugin
import app.update.AndroidUpdatePlugin
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import youzan.flutter.YouzanFlutterPlugin

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val message = "com.renvivex.studystation.parent.app.message"

    /**
     * The activity keeps launch data in these preferences, under launch_notification and
     * launched_from_notification.
     */
    private fun prefs(app: MainActivity) = app.getSharedPreferences("notification_launch_prefs", Context.MODE_PRIVATE)

    private fun newIntent(app: MainActivity, intent: Intent) {
        // Instrumentation delivers the intent the way the framework does for an activity that is
        // already running.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(app, intent)
        idleMain()
    }

    // Start: all four plugins are attached and their channels answer.
    @Test
    fun startsWithAllPlugins() {
        val app = startApp()
        val plugins = app.flutterEngine!!.plugins
        for (type in listOf(MessagePlugin::class.java, DeviceInfoPlugin::class.java,
                YouzanFlutterPlugin::class.java, AndroidUpdatePlugin::class.java)) {
            // The plugin's simple class name is used as the assertion message, so a failure names
            // the missing plugin.
            assertNotNull(type.simpleName, plugins.get(type))
        }
        assertEquals("Android ${Build.VERSION.RELEASE}", app.call("study_network", "getPlatformVersion").value)
        assertEquals(false, app.call("android_update_channel", "checkInstallPermission").value)
        // An empty argument map gives an INVALID_ARGUMENTS error instead of a success.
        assertEquals("INVALID_ARGUMENTS", app.call("youzan_flutter_plugin", "initialize", emptyMap<String, Any>()).errorCode)
        // setBadge only logs, but still answers
        assertTrue(app.call(message, "setBadge").answered)
    }

    // Launch from a notification: notification_data is saved and sent to Dart, on a cold start and on a new intent.
    @Test
    fun notificationDataLaunch() {
        val data = """{"page":"report","id":7}"""
        val app = startApp(Intent(Intent.ACTION_MAIN).putExtra("notification_data", data))
        assertEquals(data, prefs(app).getString("launch_notification", null))
        assertTrue(prefs(app).getBoolean("launched_from_notification", false))
        // The send to Dart is posted to the main thread, so the looper is drained before checking
        // it.
        idleMain()
        // The JSON string arrives at Dart decoded into a map, with id as the Int 7.
        assertEquals(mapOf("page" to "report", "id" to 7), app.dart.sentTo(message, "notification_received").single().arguments)

        prefs(app).edit().clear().commit()
        // An empty notification_data is ignored: after the clear, nothing is written back.
        newIntent(app, Intent().putExtra("notification_data", ""))
        assertTrue(prefs(app).all.isEmpty())
        newIntent(app, Intent().putExtra("notification_data", """{"page":"chat"}"""))
        assertEquals(mapOf("page" to "chat"), app.dart.sentTo(message, "notification_received").last().arguments)
    }

    // Launch from a deep link: RenvivexExtras is only saved on a cold start and forwarded on a new intent.
    @Test
    fun renvivexExtrasLaunch() {
        fun link(msgId: String) = Intent(Intent.ACTION_VIEW, Uri.parse("renvivex://open?RenvivexExtras=" +
                Uri.encode(JSONObject().put("s_extras", """{"k":1}""").put("msg_id", msgId).toString())))
        val app = startApp(link("12"))
        // Only the inner s_extras string is stored, not the wrapping object.
        assertEquals("""{"k":1}""", prefs(app).getString("launch_notification", null))
        assertTrue(app.dart.sentTo(message, "notification_received").isEmpty())

        newIntent(app, link("12"))
        // On the new intent, s_extras is decoded and sent, and it is the first such send in this
        // test.
        assertEquals(mapOf("k" to 1), app.dart.sentTo(message, "notification_received").single().arguments)
        prefs(app).edit().clear().commit()
        // A msg_id that is not a number leaves the cleared preferences empty.
        newIntent(app, link("not-a-number"))
        assertTrue(prefs(app).all.isEmpty())
    }
}
