/*
 * Robolectric tests of the push library against the in-process PushServer. connect starts the app
 * and calls initPush so that one device registers, and send posts JSON to that device and returns
 * the message id. The tests then inspect the shadow NotificationManager, the broadcasts captured
 * by the shadow application, calls sent to Dart, and log lines gathered through PushSdk.setLogger.
 * setUp resets the server and turns Google Play off. tearDown removes the logger, turns Google
 * Play back on and restores Build.BRAND, which operationChannels overwrites.
 */
package com.renvivex.studystation.parent.app

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import app.bridge.PushContent
import app.push.PushSdk
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import pushserver.PushServer
import pushutil.PushVendorUtils

@RunWith(RobolectricTestRunner::class)
class PushLibraryTest {
    private val ch = "com.renvivex.studystation.parent.app.message"
    private val brand = Build.BRAND
    /**
     * The logger receives two arguments; only the second, the log text, is kept.
     */
    private val logs = mutableListOf<String>()
    /**
     * A getter, so the system service is looked up on every access.
     */
    private val nm get() = getApplication().getSystemService(NotificationManager::class.java)!!

    @Before fun setUp() {
        PushServer.reset()
        PushSdk.setLogger { _, c -> logs += c }
        PushVendorUtils.setGooglePlayEnabled(false) // keeps the asynchronous FCM request out of these tests
    }

    @After fun tearDown() {
        PushSdk.setLogger(null)
        PushVendorUtils.setGooglePlayEnabled(true)
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)
    }

    private fun connect(): MainActivity = startApp().also { it.call(ch, "initPush") }

    /**
     * mapOf(*kv) is serialised by JSONObject, and the id the server returns is narrowed with toInt
     * for the notification lookups.
     */
    private fun send(vararg kv: Pair<String, Any>) =
        PushServer.sendToDevice(PushServer.devices().single(), JSONObject(mapOf(*kv)).toString()).toInt()

    private fun shown(id: Int): Notification? = shadowOf(nm).getNotification(id)

    /**
     * Picks the only captured broadcast with that action and a matching extra_message_id; single
     * fails if there are none or several.
     */
    private fun broadcast(action: String, id: Int) = shadowOf(getApplication()).broadcastIntents
        .single { it.action == "com.renvivex.library.$action" && it.getLongExtra("extra_message_id", 0) == id.toLong() }

    // initPush connects; CONNECTION_CHANGED makes PushReceiver tell Dart; logs reach the logger and JNI_LOG_RECEIVED
    @Test fun initPushConnects() {
        val app = connect()
        assertEquals(1, PushServer.devices().size)
        assertEquals(1, app.dart.sentTo(ch, "message_did_connected").size)
        // The connect line must be logged exactly once, and the same text must be broadcast as
        // JNI_LOG_RECEIVED.
        val line = logs.single { it.startsWith("connected to push server") }
        assertTrue(shadowOf(getApplication()).broadcastIntents.any {
            it.action == "com.renvivex.library.mc.intent.JNI_LOG_RECEIVED" && it.getStringExtra("extra_jni_log_content") == line
        })
        // A second initPush and a reconnect on a device that is already connected both answer
        // true.
        assertEquals(listOf(true, true), listOf("initPush", "reconnect").map { app.call(ch, it).value })
    }

    // setAlias / deleteAlias reach the push server; messages to the alias arrive only while it is set
    @Test fun alias() {
        val app = connect()
        val device = PushServer.devices().single()
        assertEquals(true, app.call(ch, "setAlias", mapOf("alias" to "kid")).value)
        assertEquals("kid", PushServer.getAlias(device))
        val id = PushServer.sendToAlias("kid", """{"content":"hi"}""").toInt()
        assertNotNull(shown(id))
        assertEquals(true, app.call(ch, "deleteAlias").value)
        assertNull(PushServer.getAlias(device))
        // 0 means no device took the message once the alias is gone.
        assertEquals(0L, PushServer.sendToAlias("kid", """{"content":"hi"}"""))
    }

    // a message shows with the cached custom builder (id 2, none at 1) on RenvivexPush and NOTIFICATION_RECEIVED carries it
    @Test fun messageToNotification() {
        val icon = getApplication().applicationInfo.icon
        // Builders are stored by id in push_notification_builders before connect. The entry under
        // "2" is the custom one whose layout id, 77, the notification must use.
        getApplication().getSharedPreferences("push_notification_builders", 0).edit()
            .putString("0", "basic_____2_____16_____$icon")
            .putString("2", "custom_____-2_____16_____${icon}_____77_____1_____2_____3_____$icon").commit()
        connect()
        // builder_id 2 selects the custom entry, and style 1 with big_text produces the text
        // checked through EXTRA_BIG_TEXT.
        val id = send("title" to "T", "content" to "C", "extras" to "{\"k\":1}", "builder_id" to 2, "style" to 1, "big_text" to "B")
        val n = shown(id)!!
        assertEquals("RenvivexPush", n.channelId)
        assertEquals(77, n.contentView.layoutId)
        assertEquals("B", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        assertEquals(Notification.DEFAULT_ALL, n.defaults)
        // The received broadcast must rebuild into a PushContent carrying the title, extras and
        // content, with the message id given both as a Long and as an Int.
        assertEquals(PushContent("T", "{\"k\":1}", "C", id.toLong(), id, ""),
            PushContent.fromIntent(broadcast("push.intent.NOTIFICATION_RECEIVED", id)))
        // builder_id 5 has no stored entry, so the notification has no custom view and the
        // defaults and flags values asserted next.
        val basic = shown(send("content" to "C", "builder_id" to 5))!!
        assertEquals(listOf(2, 17, null), listOf(basic.defaults, basic.flags, basic.contentView))
    }

    // bad JSON is dropped; no content shows nothing; a pass-through message is only broadcast as MESSAGE_RECEIVED
    @Test fun emptyAndPassThrough() {
        connect()
        // A body that is not JSON still gets an id from the server, and that id appears in the
        // "bad message" log line.
        val bad = PushServer.sendToDevice(PushServer.devices().single(), "x")
        assertTrue(logs.any { it.startsWith("bad message $bad") })
        // A title with no content shows no notification.
        assertNull(shown(send("title" to "T")))
        val id = send("content" to "C", "pass_through" to true)
        assertNull(shown(id))
        assertEquals("C", broadcast("push.intent.MESSAGE_RECEIVED", id).getStringExtra("extra_message"))
    }

    // the notification's intent fires NOTIFICATION_OPENED once; the listener gets the id and the app starts with its extras
    @Test fun notificationOpened() {
        connect()
        val id = send("content" to "C", "extras" to "{\"page\":2}")
        val intent = shown(id)!!.contentIntent
        intent.send()
        // Drains the main looper so the broadcast the intent sends, and the activity start it
        // leads to, have run.
        idleMain()
        assertTrue(logs.contains("notification opened, message id: $id"))
        val started = shadowOf(getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("{\"page\":2}", started.getStringExtra("notification_data"))
        // A second send of the same PendingIntent is rejected with CanceledException.
        assertThrows(PendingIntent.CanceledException::class.java) { intent.send() }
        send("content" to "A", "notification_id" to 9)
        // Both messages use notification_id 9, so the second replaces the first, and opening it
        // reports the second message's id.
        val second = send("content" to "B", "notification_id" to 9)
        shown(9)!!.contentIntent.send()
        idleMain()
        assertTrue(logs.contains("notification opened, message id: $second"))
    }

    // PushReceiver and OpenListener rules: a disconnect tells Dart nothing; an open without message id reaches no listener
    @Test fun receiverBranches() {
        val app = connect()
        val pkg = getApplication().packageName
        for (action in listOf("mc.intent.CONNECTION_CHANGED", "push.intent.NOTIFICATION_OPENED"))
            // Both broadcasts carry extra_is_connected false and no extra_message_id, and they are
            // limited to the app by package and category.
            getApplication().sendBroadcast(Intent("com.renvivex.library.$action").setPackage(pkg).addCategory(pkg)
                .putExtra("extra_is_connected", false))
        idleMain()
        // Still 1, from connect, so the disconnect was not forwarded to Dart.
        assertEquals(1, app.dart.sentTo(ch, "message_did_connected").size)
        assertFalse(logs.any { it.startsWith("notification opened") })
    }

    // the push info broadcast makes PushOperationReceiver create the vendor channels on Xiaomi and OPPO only
    @Test fun operationChannels() {
        val app = startApp()
        // Expected channel ids per brand, apart from RenvivexPush, sorted and joined by spaces;
        // samsung expects none.
        for ((b, ids) in listOf("samsung" to "", "xiaomi" to "141241",
                "OPPO" to "141241 call_info user_account user_call user_trend")) {
            ReflectionHelpers.setStaticField(Build::class.java, "BRAND", b)
            // The server is reset so that initPush registers afresh for each brand.
            PushServer.reset()
            app.call(ch, "initPush")
            assertEquals(ids, nm.notificationChannels.map { it.id }.filter { it != "RenvivexPush" }.sorted().joinToString(" "))
        }
    }
}
