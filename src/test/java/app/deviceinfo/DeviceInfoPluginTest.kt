/*
 * Tests the study_network channel, whose answers come from Build and from system properties
 * overridden through ShadowSystemProperties. restore resets those overrides after each test so
 * they never carry over.
 */
package app.deviceinfo

import android.os.Build
import com.renvivex.studystation.parent.app.call
import com.renvivex.studystation.parent.app.startApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class DeviceInfoPluginTest {
    private val ch = "study_network"

    @After
    fun restore() = ShadowSystemProperties.reset()

    // study_network answers version, model, sales model and tags; other methods notImplemented.
    @Test
    fun answersDeviceInfo() {
        // Set before the app starts here, though the overrides at 489–493 show that the properties
        // are read on every call.
        ShadowSystemProperties.override("ro.renvivex.sales.model", "S1")
        ShadowSystemProperties.override("ro.renvivex.tags", "edu,kids")
        val app = startApp()
        assertEquals("Android ${Build.VERSION.RELEASE}", app.call(ch, "getPlatformVersion").value)
        assertEquals(Build.MODEL, app.call(ch, "getAndroidOSModel").value)
        assertEquals("S1", app.call(ch, "getSalesModel").value)
        assertEquals("edu,kids", app.call(ch, "getSystemTags").value)
        // A method the channel does not know answers notImplemented.
        assertTrue(app.call(ch, "getBattery").notImplemented)
    }

    // Rule: sales model falls back to the software type, then "normal"; "none" reads as "normal".
    @Test
    fun salesModelFallbacks() {
        val app = startApp()
        // With no properties set, the sales model is "normal" and the tags are an empty string.
        assertEquals("normal", app.call(ch, "getSalesModel").value)
        assertEquals("", app.call(ch, "getSystemTags").value)
        ShadowSystemProperties.override("ro.renvivex.software.type", "pad")
        assertEquals("pad", app.call(ch, "getSalesModel").value)
        // "none" in the software type counts as unset, so the answer falls back to "normal".
        ShadowSystemProperties.override("ro.renvivex.software.type", "none")
        assertEquals("normal", app.call(ch, "getSalesModel").value)
        // The sales model "none" also falls back, the software type is still "none", and the
        // result is again "normal".
        ShadowSystemProperties.override("ro.renvivex.sales.model", "none")
        assertEquals("normal", app.call(ch, "getSalesModel").value)
    }
}
