/*
 * Robolectric tests of small helpers. ArrayUtils is checked on null arrays and null elements.
 * ThreadUtils is checked from a second thread. The audio attributes a player receives are read
 * back through its shadow. Two lifecycle observers are driven against an owner that records
 * removeObserver calls. A reflection check confirms the type of PropertyDelegate's property
 * parameter.
 */
package app.util

import android.database.ContentObserver
import android.media.AudioAttributes
import android.provider.Settings
import android.media.MediaPlayer
import androidx.lifecycle.Lifecycle
import app.util.ArrayUtils.contains
import app.util.ArrayUtils.containsObject
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import audio.context.AudioContextAndroid
import com.renvivex.imsdk.common.extend.RunOnDestroyObserver
import com.renvivex.student.libutils.extension.LifecycleInterObserver
import delegate.PropertyDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread
import kotlin.reflect.KProperty

@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {
    // ArrayUtils with null arrays and null elements.
    @Test
    fun arrayUtils() {
        // A null array contains nothing, even 0.
        assertEquals(listOf(true, false, false), listOf(contains(intArrayOf(1, 2), 2), contains(intArrayOf(1), 2), contains(null, 0)))
        // A null element matches a null target, but a null array holds nothing, even for a null
        // target.
        assertEquals(listOf(true, true, false, false), listOf(containsObject(arrayOf("a", null), null),
            containsObject(arrayOf(null, "a"), "a"), containsObject(arrayOf("a"), null), containsObject(null, null)))
    }

    // ThreadUtils, AudioContextAndroid, RunOnDestroyObserver, LifecycleInterObserver and PropertyDelegate's KProperty type.
    @Test
    fun threadAudioLifecycle() {
        var off: Boolean? = null
        // join waits for the thread, so off holds the thread's answer before it is compared.
        thread { off = ThreadUtils.isMainThread() }.join()
        assertEquals(listOf(true, false), listOf(ThreadUtils.isMainThread(), off))
        val player = MediaPlayer()
        AudioContextAndroid(contentType = AudioAttributes.CONTENT_TYPE_SPEECH, usageType = AudioAttributes.USAGE_ALARM).applyToPlayer(player)
        val attrs = shadowOf(player).audioAttributes
        assertEquals(listOf(AudioAttributes.USAGE_ALARM, AudioAttributes.CONTENT_TYPE_SPEECH), listOf(attrs.usage, attrs.contentType))
        val removed = mutableListOf<LifecycleObserver>()
        // The object acts as both a Lifecycle and its own owner. It ignores addObserver and
        // records each observer passed to removeObserver.
        val owner = object : Lifecycle(), LifecycleOwner {
            override val lifecycle get() = this
            override val currentState = State.CREATED
            override fun addObserver(observer: LifecycleObserver) {}
            override fun removeObserver(observer: LifecycleObserver) { removed += observer }
        }
        var runs = 0
        val observer = RunOnDestroyObserver().apply { onDestroy = { runs++ } }
        // ON_STOP does nothing; ON_DESTROY runs onDestroy once and removes the observer from the
        // owner.
        for (e in listOf(Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY)) observer.onStateChanged(owner, e)
        assertEquals(listOf(1, listOf(observer)), listOf(runs, removed))
        val context = RuntimeEnvironment.getApplication()
        val content = object : ContentObserver(null) {}
        context.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, false, content)
        val inter = LifecycleInterObserver(owner, content, context)
        // On ON_DESTROY, inter removes itself from the owner and unregisters the content observer,
        // so the Settings.System uri has none left.
        inter.onStateChanged(owner, Lifecycle.Event.ON_DESTROY)
        assertEquals(listOf(observer, inter), removed)
        assertEquals(0, shadowOf(context.contentResolver).getContentObservers(Settings.System.CONTENT_URI).size)
        // Checks the declared type of getValue's second parameter, the property argument of a
        // Kotlin delegate.
        assertEquals(KProperty::class.java, PropertyDelegate::class.java.methods.first { it.name == "getValue" }.parameterTypes[1])
    }
}
