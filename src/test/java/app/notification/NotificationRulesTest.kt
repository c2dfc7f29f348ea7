/*
 * Tests notification building and config parsing on the Robolectric application. setUp points
 * PushContext at the application, and tearDown restores the value saved when the instance was
 * created. build() makes a PushMessage with id 1 whose JSON holds content "C" plus the given keys,
 * and returns the notification that a default BasicNotificationConfig builds from it.
 */
package app.notification

import android.app.Notification
import android.app.NotificationManager
import app.core.PushContext
import app.message.PushMessage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

@RunWith(RobolectricTestRunner::class)
class NotificationRulesTest {
    /**
     * Read when the instance is constructed, which is before setUp replaces the context.
     */
    private val saved = PushContext.getContext()

    @Before fun setUp() = PushContext.setContext(getApplication())

    @After fun tearDown() = PushContext.setContext(saved)

    private fun build(vararg kv: Pair<String, Any>) = BasicNotificationConfig(getApplication())
        .buildNotification(PushMessage(1, JSONObject(mapOf("content" to "C", *kv)).toString()))

    // NotificationFactory: out-of-range priority and notify_defaults fall back; a configured default replaces the message's
    @Test fun priorityAndDefaults() {
        val got = listOf(-3, -2, 2, 3).map { build("priority" to it).priority } +
            listOf(0, 1, 7, 8).map { build("notify_defaults" to it).defaults }
        // Priorities -2 and 2 are kept, while -3 and 3 become 0. Defaults 1 and 7 are kept, while
        // 0 and 8 both become -1.
        assertEquals(listOf(0, -2, 2, 0, -1, 1, 7, -1), got)
        val config = BasicNotificationConfig(getApplication()).apply { defaults = 4 }
        // The config's defaults of 4 win over the message's notify_defaults of 2.
        assertEquals(4, config.buildNotification(PushMessage(1, """{"content":"C","notify_defaults":2}""")).defaults)
    }

    // NotificationFactory styles 1-3 (others none); inbox lines ordered by key as text, summary counts keys
    @Test fun styles() {
        // EXTRA_TEMPLATE holds a nested class name such as
        // "android.app.Notification$BigTextStyle", so substringAfter('$') leaves only the style
        // name. Style 3 is set even though "/none" names no picture file.
        val template = (0..4).map { build("style" to it, "big_text" to "B", "inbox" to "{}", "big_picture" to "/none")
            .extras.getString(Notification.EXTRA_TEMPLATE)?.substringAfter('$') }
        assertEquals(listOf(null, "BigTextStyle", "InboxStyle", "BigPictureStyle", null), template)
        val inbox = build("style" to 2, "inbox" to """{"2":"b","10":"c","1":"a"}""").extras
        // The keys sort as text, "1" < "10" < "2", so the lines come out a, c, b.
        assertEquals(listOf("a", "c", "b"), inbox.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)!!.map { it.toString() })
        assertEquals(" + 3 new messages", inbox.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString())
    }

    // Basic/CustomNotificationConfig: parse and encode round trip; unknown type is basic; empty is null; short throws
    @Test fun configRoundTrip() {
        // Fields are joined by five underscores: basic has three values after its type, custom has
        // eight.
        for (raw in listOf("basic_____1_____2_____3", "custom_____1_____2_____3_____4_____5_____6_____7_____8"))
            assertEquals(raw, BasicNotificationConfig.parse(raw).toString())
        // An unknown type "x" is parsed as basic.
        assertEquals("basic_____1_____2_____3", BasicNotificationConfig.parse("x_____1_____2_____3").toString())
        assertNull(BasicNotificationConfig.parse(""))
        // A custom config with only three values runs past the end of the split array.
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { BasicNotificationConfig.parse("custom_____1_____2_____3") }
    }

    // NotificationChannelHelper: creates a missing channel, keeps an existing one as it is
    @Test fun channelHelper() {
        val nm = getApplication().getSystemService(NotificationManager::class.java)!!
        assertTrue(NotificationChannelHelper.ensureChannel(getApplication(), "c1", "One", NotificationManager.IMPORTANCE_LOW))
        // Still true although the existing channel keeps the name "One" and IMPORTANCE_LOW.
        assertTrue(NotificationChannelHelper.ensureChannel(getApplication(), "c1", "Two", NotificationManager.IMPORTANCE_HIGH))
        val channel = nm.getNotificationChannel("c1")
        assertEquals("One" to NotificationManager.IMPORTANCE_LOW, channel.name to channel.importance)
    }
}
