/*
 * Robolectric tests of how push vendors are picked and how their tokens are handled. Each test
 * fakes a device by rewriting Build.MANUFACTURER and BRAND through reflection. It then starts the
 * app or calls VendorInitUtils directly. Afterwards it checks three things: the token that the
 * in-process PushServer holds for its single device, the token ChannelNameProvider keeps, and how
 * many times a text was logged under the RenvivexSdk tag. PushServer is reset before each test.
 * restore then undoes the process-wide changes (Build fields, the Google Play switch, the
 * googleFallbackUsed static and push_prefs) so they do not carry into later tests in the same JVM.
 */
package com.renvivex.library.push.core

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import app.config.ChannelNameProvider
import com.renvivex.studystation.parent.app.call
import com.renvivex.studystation.parent.app.idleMain
import com.renvivex.studystation.parent.app.startApp
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import pushserver.PushServer
import pushutil.PushVendor
import pushutil.PushVendorUtils
import java.io.Serializable
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class VendorPushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pkg = app.packageName
    /**
     * The real Build values are captured when the test instance is built, so restore can put them
     * back after device() overwrites them.
     */
    private val build = Build.MANUFACTURER to Build.BRAND

    @Before
    fun disconnect() = PushServer.reset()

    @After
    fun restore() {
        device(build.first, build.second)
        PushVendorUtils.setGooglePlayEnabled(true)
        // googleFallbackUsed is static state of VendorInitUtils, so it has to be cleared here or
        // the next test would start with it set.
        ReflectionHelpers.setStaticField(VendorInitUtils::class.java, "googleFallbackUsed", false)
        PushServer.reset()
        // commit writes synchronously, so the cleared preferences are in place before the next
        // test starts.
        prefs().edit().clear().commit()
    }

    private fun prefs() = app.getSharedPreferences("push_prefs", Context.MODE_PRIVATE)
    /**
     * brand defaults to manufacturer, so device("vivo") sets both fields to vivo; a null is
     * written as it is.
     */
    private fun device(manufacturer: String?, brand: String? = manufacturer) {
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", manufacturer)
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)
    }
    /**
     * Starts MainActivity through the harness and issues initPush on the message channel as Dart
     * would, then drains the main looper.
     */
    private fun initPush() = startApp().call("com.renvivex.studystation.parent.app.message", "initPush")
    /**
     * Expected tokens are name-based UUIDs of a seed with the dashes removed. For example, the
     * Vivo token for this app is the UUID of "vivo:<package>" written as 32 hex digits.
     */
    private fun id(seed: String) = UUID.nameUUIDFromBytes(seed.toByteArray()).toString().replace("-", "")
    /**
     * single() fails the test when no device, or more than one, has registered with PushServer.
     */
    private fun token() = PushServer.getToken(PushServer.devices().single())
    /**
     * Counts the entries under the tag whose message contains text, so a 2 in an assertion means
     * the line was logged twice.
     */
    private fun logs(text: String) = ShadowLog.getLogsForTag("RenvivexSdk").count { text in it.msg }
    /**
     * Passing on = false installs the package with applicationInfo.enabled false, which is how a
     * disabled HMS is modelled.
     */
    private fun install(name: String, on: Boolean = true) = shadowOf(app.packageManager).installPackage(
        PackageInfo().apply { packageName = name; applicationInfo = ApplicationInfo().apply { packageName = name; enabled = on } })
    /**
     * The extras must be Serializable for putExtra. The intent is limited to this package, and
     * idleMain runs the receivers before returning.
     */
    private fun send(action: String, vararg extras: Pair<String, Serializable>) {
        app.sendBroadcast(Intent(action).setPackage(pkg).apply { extras.forEach { putExtra(it.first, it.second) } })
        idleMain()
    }
    /**
     * Polls for up to 20 seconds, sleeping 50 ms and draining the main looper each round, for
     * results that arrive asynchronously. The final assertTrue checks once more, so a timeout
     * fails the test.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < end) { Thread.sleep(50); idleMain() }
        assertTrue(check())
    }

    // initPush on a Vivo device registers with Vivo; the regId is stored and reaches the push server
    @Test
    fun vivoRegistration() {
        device("vivo")
        initPush()
        assertEquals(id("vivo:$pkg"), token())
        assertEquals(token(), ChannelNameProvider.getDeviceToken())
    }

    // Rule: OPPO (by brand) with its meta-data, Huawei with HMS through the AGConnect app id, Xiaomi ends in its warning
    @Test
    fun vendorRegistrations() {
        // Puts OPPO_APP_KEY and OPPO_APP_SECRET into the app's manifest meta-data; both values, k
        // and s, appear in the expected token seed.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(pkg).applicationInfo!!.metaData =
            Bundle().apply { putString("OPPO_APP_KEY", "k"); putString("OPPO_APP_SECRET", "s") }
        // Manufacturer "unknown" with brand OPPO means only the brand can select OPPO.
        device("unknown", "OPPO")
        initPush()
        assertEquals(id("oppo:k:s:$pkg"), token())
        device("HUAWEI")
        install("com.huawei.hwid")
        // Runs vendor init again on the same registered device, so token() still finds exactly one
        // device, now holding the new token.
        VendorInitUtils.initVendorPush("")
        // The HMS token arrives asynchronously, hence the polling wait.
        waitFor { token() == id("hms:100000001:$pkg") }
        device("Xiaomi")
        VendorInitUtils.initVendorPush("")
        // Xiaomi with no app id configured only logs the warning, and the test expects it exactly
        // once.
        assertEquals(1, logs("Invalid Xiaomi Push appId: null"))
    }

    // Rule: Huawei without HMS gives none (the configured token only) without Play services; disabled HMS with Play services gives FCM, whose failure falls back once
    @Test
    fun huaweiWithoutHms() {
        device("HUAWEI")
        // Stores a configured token under device_token. With no usable vendor, this is the token
        // that reaches the server.
        prefs().edit().putString("device_token", "cfg").commit()
        initPush()
        assertEquals("cfg", token())
        // No Play services package is installed yet, so FCM is not tried at all.
        assertEquals(0, logs("Init as FCM push"))
        install("com.huawei.hwid", false)
        install("com.google.android.gms")
        VendorInitUtils.initVendorPush("")
        // Google Play being switched off marks the point where the FCM failure has been handled.
        waitFor { !PushVendorUtils.isVendorEnabled(PushVendor.GOOGLE_PLAY) }
        assertEquals(1, logs("Init as FCM push"))
        // Two, because the first initPush already confirmed OTHER and the fallback after FCM fails
        // confirms it again.
        assertEquals(2, logs("Final confirm vendor: OTHER"))
    }

    // Rule: another brand registers with FCM; its failure falls back once and then Google is no longer picked
    @Test
    fun fcmFailureFallsBackOnce() {
        device("Google")
        initPush()
        waitFor { !PushVendorUtils.isVendorEnabled(PushVendor.GOOGLE_PLAY) }
        assertEquals(1, logs("Init as FCM push"))
        assertEquals(1, logs("Final confirm vendor: OTHER"))
    }

    // the Xiaomi, Vivo, HMS and OPPO callbacks store a new token and register it; OPPO syncs; the same token is not new
    @Test
    fun vendorTokens() {
        device("unknown", "realme")
        initPush()
        // Imitates the Xiaomi SDK broadcast carrying a register command whose argument mi1 becomes
        // the device token.
        send("com.xiaomi.mipush.RECEIVE_MESSAGE", "mipush_type" to "command",
            "mipush_message" to MiPushCommandMessage("register", listOf("mi1"), 0, null))
        assertEquals("mi1", token())
        send("com.vivo.pushclient.action.RECEIVE", "regId" to "vivo1")
        assertEquals("vivo1", token())
        // setupService runs the HMS service through its create lifecycle before onNewToken is
        // delivered.
        Robolectric.setupService(PluginHmsMessageService::class.java).onNewToken("hms1")
        assertEquals("hms1", token())
        assertTrue(ChannelNameProvider.needsDeviceSync())
        VendorInitUtils.OppoRegisterCallback().onRegister(0, "oppo1")
        assertEquals("oppo1", ChannelNameProvider.getDeviceToken())
        assertFalse(ChannelNameProvider.needsDeviceSync())
        // Feeding the same token again logs isNew: false and leaves the sync flag cleared.
        VendorInitUtils.receiveDeviceToken("oppo1")
        assertFalse(ChannelNameProvider.needsDeviceSync())
        assertEquals(1, logs("oppo1, isNew: false"))
    }

    // a clicked Xiaomi notification logs its extras as JSON with the id
    @Test
    fun xiaomiClick() {
        val extras = mapOf("a" to "1", "b" to "x y")
        send("com.xiaomi.mipush.RECEIVE_MESSAGE", "mipush_type" to "clicked",
            "mipush_message" to MiPushMessage().apply { extra = extras })
        // single() requires exactly one log line containing "clicked".
        val line = ShadowLog.getLogsForTag("RenvivexSdk").single { "clicked" in it.msg }.msg
        // The message was built without an id, and the log shows -1 for it.
        assertEquals("Xiaomi Push notification clicked with id: -1", line.substringBefore(", extras: "))
        // Everything after "extras: " is parsed as JSON and compared as a string map, so key order
        // in the log does not matter.
        val json = JSONObject(line.substringAfter("extras: "))
        assertEquals(extras, json.keys().asSequence().associateWith { json.getString(it) })
    }
}
