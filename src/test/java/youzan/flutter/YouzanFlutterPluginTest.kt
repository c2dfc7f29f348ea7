/*
 * Drives the youzan_flutter_plugin channel as Dart would, through the harness's call, and checks
 * what the plugin sends back with dart.sentTo. Each test starts its own activity. The order of
 * calls matters: the security check result at initialize decides whether a later login is reported
 * as success or failure.
 */
package youzan.flutter

import com.renvivex.studystation.parent.app.call
import com.renvivex.studystation.parent.app.dart
import com.renvivex.studystation.parent.app.startApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YouzanFlutterPluginTest {
    private val ch = "youzan_flutter_plugin"
    /**
     * A complete login map; taking gender out is enough to get INVALID_ARGUMENTS.
     */
    private val user = mapOf("openUserId" to "u1", "avatar" to "a", "extra" to "e", "nickName" to "n", "gender" to 1)

    // initialize, login and logout; the security check and login results reach Dart.
    @Test
    fun initializesLogsInAndOut() {
        val app = startApp()
        assertEquals(true, app.call(ch, "initialize", mapOf("appKey" to "k", "clientId" to "c")).value)
        assertEquals(1, app.dart.sentTo(ch, "onSecurityCheckSucceed").size)
        assertEquals(true, app.call(ch, "login", user).value)
        assertEquals(mapOf("message" to "登录成功"), app.dart.sentTo(ch, "onLoginSuccess").single().arguments)
        assertEquals(true, app.call(ch, "logout").value)
    }

    // Rule: missing arguments are refused; a failed security check makes the login fail.
    @Test
    fun refusesAndReportsFailures() {
        val app = startApp()
        assertEquals("INVALID_ARGUMENTS", app.call(ch, "initialize", mapOf("appKey" to "k")).errorCode)
        assertEquals("INVALID_ARGUMENTS", app.call(ch, "login", user - "gender").errorCode)
        // Empty appKey and clientId still answer true on the channel, but the security check then
        // fails.
        assertEquals(true, app.call(ch, "initialize", mapOf("appKey" to "", "clientId" to "")).value)
        assertEquals(1, app.dart.sentTo(ch, "onSecurityCheckFailed").size)
        assertEquals(true, app.call(ch, "login", user).value)
        // The login call itself answers true; the failure reaches Dart only through onLoginFailed.
        assertEquals(mapOf("message" to "SDK not initialized"), app.dart.sentTo(ch, "onLoginFailed").single().arguments)
        assertEquals(0, app.dart.sentTo(ch, "onSecurityCheckSucceed").size + app.dart.sentTo(ch, "onLoginSuccess").size)
    }
}
