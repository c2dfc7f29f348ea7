/*
 * Tests PushVendorUtils.detectVendor by rewriting Build.MANUFACTURER and BRAND through reflection
 * before each call. The real values and the Google Play switch are restored after each test, since
 * both are process-wide.
 */
package pushutil

import android.os.Build
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PushVendorUtilsTest {
    private val build = Build.MANUFACTURER to Build.BRAND

    @After
    fun restore() {
        vendor(build.first, build.second)
        PushVendorUtils.setGooglePlayEnabled(true)
    }

    private fun vendor(manufacturer: String?, brand: String?): PushVendor {
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", manufacturer)
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)
        return PushVendorUtils.detectVendor(RuntimeEnvironment.getApplication())
    }

    // Rule: vendor by manufacturer, then brand (any case, trimmed); else Google Play, or OTHER once Google is disabled
    @Test
    fun detectVendor() {
        // Manufacturer HONOR wins over brand vivo, so the manufacturer is checked first.
        assertEquals(PushVendor.HUAWEI, vendor("HONOR", "vivo"))
        // A null manufacturer falls through to the brand, and the spaces around Redmi are trimmed.
        assertEquals(PushVendor.XIOAMI, vendor(null, " Redmi "))
        assertEquals(PushVendor.OPPO, vendor("Google", "OnePlus"))
        assertEquals(PushVendor.GOOGLE_PLAY, vendor("Google", "Pixel"))
        PushVendorUtils.setGooglePlayEnabled(false)
        assertEquals(PushVendor.OTHER, vendor("Google", "Pixel"))
        // Google is still disabled here, and VIVO is found from manufacturer iQOO even with a null
        // brand.
        assertEquals(PushVendor.VIVO, vendor("iQOO", null))
    }
}
