/*
 * Tests the android_update_channel, which installs APKs and handles the unknown-sources
 * permission. FileProvider keeps path roots in its static sCache; clearRoots empties that cache
 * before and after each test so roots built from an earlier test's application directories are
 * never reused. file() creates a file of the requested length and returns its path.
 */
package app.update

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.renvivex.studystation.parent.app.call
import com.renvivex.studystation.parent.app.startApp
import androidx.core.content.FileProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class AndroidUpdatePluginTest {
    private val ch = "android_update_channel"

    @Before @After
    fun clearRoots() = ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()

    /**
     * setLength makes a file of the given size without writing data; 1,000,000 bytes is the size
     * these tests accept.
     */
    private fun file(dir: File, name: String = "u.apk", size: Long = 1_000_000) =
        File(dir, name).also { f -> RandomAccessFile(f, "rw").use { it.setLength(size) } }.path

    // installApk opens the installer with a FileProvider uri for each provider root.
    @Test
    fun installsApkFromProviderPaths() {
        val app = startApp()
        val roots = mapOf("files" to app.filesDir, "cache" to app.cacheDir,
            "external_files" to app.getExternalFilesDir(null)!!, "external_cache" to app.externalCacheDir!!)
        for ((name, dir) in roots) {
            assertEquals(true, app.call(ch, "installApk", mapOf("filePath" to file(dir))).value)
            // nextStartedActivity takes each intent off the queue, so every loop pass checks only
            // the install it started.
            val i = shadowOf(app).nextStartedActivity
            // Each root name from the provider paths becomes the first segment of the content uri,
            // followed by the file name.
            assertEquals(listOf(Intent.ACTION_VIEW, "application/vnd.android.package-archive",
                Uri.parse("content://com.renvivex.studystation.parent.app.fileprovider/$name/u.apk"), true),
                listOf(i.action, i.type, i.data, i.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0))
        }
    }

    // Rule: missing path, missing file, too small, not .apk and a path outside the provider are refused.
    @Test
    fun refusesBadFiles() {
        val app = startApp()
        fun err(path: String?) = app.call(ch, "installApk", mapOf("filePath" to path)).errorCode
        assertEquals("INVALID_ARGUMENT", err(null))
        assertEquals("FILE_NOT_FOUND", err(File(app.filesDir, "none.apk").path))
        // Just 1 byte under the 1,000,000 that installsApkFromProviderPaths uses, so the size
        // limit sits between the two.
        assertEquals("INVALID_FILE", err(file(app.filesDir, size = 999_999)))
        assertEquals("INVALID_FILE", err(file(app.filesDir, "u.zip")))
        // The file exists and is valid, but noBackupFilesDir is not under any provider root, so it
        // cannot be turned into a uri.
        assertEquals("INSTALL_FAILED", err(file(app.noBackupFilesDir)))
        // None of the refusals started an activity.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    // the install permission is checked and requested on the unknown-sources settings page.
    @Test
    fun checksAndRequestsInstallPermission() {
        val app = startApp()
        // Answers false until the shadow package manager allows package installs.
        assertEquals(false, app.call(ch, "checkInstallPermission").value)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        assertEquals(true, app.call(ch, "checkInstallPermission").value)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        // Answers true even though the permission is still off, because the request only opens the
        // settings page for this package.
        assertEquals(true, app.call(ch, "requestInstallPermission").value)
        val i = shadowOf(app).nextStartedActivity
        assertEquals(listOf(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:com.renvivex.studystation.parent.app")),
            listOf(i.action, i.data))
    }
}
