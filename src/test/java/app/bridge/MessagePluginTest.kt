/*
 * Robolectric tests that drive the app's message channel through app.call and read what the plugin
 * sends to Dart. The IM side runs against ImServer and PushServer, which are reset around each
 * test. Each test records login states through a connect listener that setUp registers before the
 * app starts, so states lists every state change in order, starting with the login caused by init.
 */
package app.bridge

import app.im.ImManager
import com.renvivex.imsdk.common.Platform
import com.renvivex.imsdk.common.notify.NotifyData
import com.renvivex.rtmq.im.jni.LoginState.KICKED_OUT
import com.renvivex.rtmq.im.jni.LoginState.LOGGED_IN
import com.renvivex.rtmq.im.jni.LoginState.LOGGED_OUT
import com.renvivex.rtmq.im.jni.LoginState
import com.renvivex.rtmq.im.jni.RtmqIM
import com.renvivex.studystation.parent.app.MainActivity
import com.renvivex.studystation.parent.app.call
import com.renvivex.studystation.parent.app.dart
import com.renvivex.studystation.parent.app.idleMain
import com.renvivex.studystation.parent.app.startApp
import imserver.ImServer
import message.MessageCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pushserver.PushServer
import pushutil.PushVendorUtils

@RunWith(RobolectricTestRunner::class)
class MessagePluginTest {
    private val ch = "com.renvivex.studystation.parent.app.message"
    /**
     * 4294967297 is 2^32 + 1, which is beyond Int range, so this id travels as a Long. The small
     * id at 402 arrives as an Int instead.
     */
    private val room = mapOf("roomId" to 4294967297L)
    /**
     * JUnit creates a new test instance for every test, so this list starts empty each time.
     */
    private val states = ArrayList<LoginState>()
    private lateinit var app: MainActivity

    private fun init(uid: String, vararg more: Pair<String, String>) =
        app.call(ch, "init", mapOf("userid" to uid, "token" to "t", "platform" to "2", *more))

    /**
     * Arguments of every call the plugin made to Dart on that method, in the order sent.
     */
    private fun toDart(method: String) = app.dart.sentTo(ch, method).map { it.arguments }

    @Before
    fun setUp() {
        ImServer.reset()
        PushServer.reset()
        PushVendorUtils.setGooglePlayEnabled(false) // keeps the asynchronous FCM request out of these tests
        // Keyed by the test instance so that tearDown can remove exactly this listener.
        ImManager.addConnectListener(this) { states.add(it) }
        app = startApp()
    }

    @After
    fun tearDown() {
        // destroy runs while the listener is still registered, and the IM is then reset, so no
        // test inherits a bound session.
        app.call(ch, "destroy")
        ImManager.removeConnectListener(this)
        ImServer.reset()
        PushVendorUtils.setGooglePlayEnabled(true)
    }

    // init applies the settings and logs in once; a second init is skipped while bound
    @Test
    fun initLogsInOnce() {
        assertEquals(true, init("p1", "chatType" to "2", "syncMode" to "3").value)
        // The second init is ignored: localUid stays "p1", feature and mode stay 2 and 3, and
        // states shows a single LOGGED_IN.
        init("p2", "chatType" to "1", "syncMode" to "1")
        // The string settings "2" and "3" from Dart come back as the ints 2 and 3.
        assertEquals(listOf(true, "p1", 2, 3, true), listOf(RtmqIM.GetIsBind(), ImServer.localUid(),
            ImServer.feature(), ImServer.mode(), ImServer.dbPath() != null))
        assertEquals(listOf(LOGGED_IN), states)
    }

    // send_msg is true only when the IM accepts the command
    @Test
    fun sendMsg() {
        init("p1")
        val kid = ImServer.otherUser("kid")
        fun send(to: String) = app.call(ch, "send_msg", mapOf("app_id" to "a", "toUserId" to to,
            "platform" to arrayListOf("2"), "message" to mapOf("type" to "lock"))).value
        // "kid" exists because otherUser created it; "nobody" was never created, so its command is
        // refused and answers false.
        assertEquals(listOf(true, false), listOf(send("kid"), send("nobody")))
        // The message map reaches the peer as JSON text.
        assertEquals(listOf("{\"type\":\"lock\"}"), kid.commandTexts())
    }

    // a command from another user reaches Dart; heart beats do not
    @Test
    fun commandReachesDart() {
        init("p1")
        val kid = ImServer.otherUser("kid")
        kid.sendCommand("p1", "{\"type\":\"heart_beat\"}")
        kid.sendCommand("p1", "{\"type\":\"lock\"}")
        // Runs pending main-looper tasks before the messages to Dart are read.
        idleMain()
        assertEquals(listOf("{\"type\":\"lock\"}"), toDart("msg_received"))
    }

    // rooms change membership in the IM; other members joining/leaving reach Dart; failures answer as written
    @Test
    fun rooms() {
        init("p1")
        val kid = ImServer.otherUser("kid")
        kid.join(4294967297L)
        assertEquals(true, app.call(ch, "joinRoom", room).value)
        // Members list both kid, who joined first, and p1.
        assertEquals(listOf("kid", "p1"), app.call(ch, "getRoomMember", room).value)
        kid.quit(4294967297L)
        ImServer.otherUser("mom").join(4294967297L)
        assertEquals(true, app.call(ch, "quitRoom", room).value)
        assertEquals(listOf("mom"), app.call(ch, "getRoomMember", room).value)
        assertEquals(listOf("{\"roomId\":4294967297,\"uid\":\"kid\"}"), toDart("im_room_notify_leave"))
        assertEquals(listOf("{\"roomId\":4294967297,\"uid\":\"mom\"}"), toDart("im_room_notify_join"))
        // kid received exactly one notify, with id 200, while it shared the room with p1.
        assertEquals(listOf(200), kid.notifies.map { it.notifyId })
        // Quitting a room p1 has already left still answers true.
        assertEquals(true, app.call(ch, "quitRoom", room).value)
        ImServer.otherUser("mom").quit(4294967297L)
        assertEquals(emptyList<Any>(), app.call(ch, "getRoomMember", room).value)
        val small = mapOf("roomId" to 5) // a small id arrives from Dart as an Int
        assertEquals(listOf(true, listOf("p1"), true), listOf("joinRoom", "getRoomMember", "quitRoom").map { app.call(ch, it, small).value })
    }

    // destroy removes the listeners and logs out; disconnect ends the session
    @Test
    fun destroyAndDisconnect() {
        init("p1")
        app.call(ch, "destroy")
        assertEquals(null, ImServer.localUid())
        // Logging in directly re-binds the IM, but destroy removed the plugin's listeners, so
        // nothing at 413–416 reaches Dart.
        RtmqIM.Login("p1", "t", "2")
        ImServer.otherUser("kid").sendCommand("p1", "{}")
        app.call(ch, "joinRoom", room)
        ImServer.otherUser("mom").join(4294967297L)
        idleMain()
        assertEquals(listOf(emptyList<Any>(), emptyList()), listOf(toDart("msg_received"), toDart("im_room_notify_join")))
        assertEquals(true, app.call(ch, "disconnect").answered)
        assertEquals(null, ImServer.localUid())
        // LOGGED_IN from init, LOGGED_OUT from destroy, LOGGED_IN from the direct login, and
        // LOGGED_OUT from disconnect. The test's own connect listener survives destroy.
        assertEquals(listOf(LOGGED_IN, LOGGED_OUT, LOGGED_IN, LOGGED_OUT), states)
    }

    // another device of the user logs in and out; one on the client's own platform kicks it out
    @Test
    fun platformEvents() {
        init("p1")
        val events = ArrayList<Any>()
        ImManager.addMessageListener(events, object : MessageCallback {
            override fun onPlatformLogin(event: NotifyData.PlatformLogin) { events.add(event) }
            override fun onPlatformLogout(event: NotifyData.PlatformLogout) { events.add(event) }
            override fun onPlatformLoginAnomaly(event: NotifyData.LoginAnomaly) { events.add(event) }
        })
        // Platform code 3 shows up as Platform.IOS in the events, while code 2 at 436 matches the
        // client's own platform "2".
        val ipad = ImServer.otherDevice("p1", 3, "a")
        ipad.login()
        ipad.logout(5, "bye")
        // A login on the client's own platform produces the LoginAnomaly and unbinds this client.
        ImServer.otherDevice("p1", 2, "a").login()
        ImManager.removeMessageListener(events)
        // Destructuring takes the first three events, which must be login, logout and kick in that
        // order.
        val (login, logout, kick) = events
        login as NotifyData.PlatformLogin
        logout as NotifyData.PlatformLogout
        kick as NotifyData.LoginAnomaly
        assertEquals(listOf("a", "p1", Platform.IOS), listOf(login.appid, login.uid, login.platformType))
        assertEquals(listOf("a", "p1", Platform.IOS, 5, "bye"),
            listOf(logout.appid, logout.uid, logout.platformType, logout.code, logout.reason))
        assertEquals(listOf(Platform.ANDROID, false), listOf(kick.platformType, RtmqIM.GetIsBind()))
        // The kick ends the session as KICKED_OUT.
        assertEquals(listOf(LOGGED_IN, KICKED_OUT), states)
    }
}
