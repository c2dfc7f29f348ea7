/*
 * Tests full-screen video in CompatWebChromeClient against MainActivity's content view. show
 * creates a view over a ContextWrapper of the activity and passes a hide callback that records
 * "<name> hidden". The config callback records "video <flag>" when full screen is entered and
 * left. base is the content's child count at the start, so full screen shows up as one extra child
 * at index base.
 */
package com.youzan.androidsdkx5.compat

import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import com.renvivex.studystation.parent.app.startApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompatWebChromeClientTest {
    private val app = startApp()
    private val content = app.findViewById<ViewGroup>(android.R.id.content)!!
    private val base = content.childCount
    private val events = mutableListOf<String>()
    private val client = CompatWebChromeClient(WebChromeClientConfig(true) { events += "video $it" })
    private fun show(name: String) = View(ContextWrapper(app)).also { client.onShowCustomView(it) { events += "$name hidden" } }

    // a video goes full screen in a black holder over the content and leaves it on hide.
    @Test
    fun entersAndLeavesFullScreen() {
        val v = show("a")
        val holder = content.getChildAt(base) as CompatWebChromeClient.FullscreenHolder
        assertEquals(listOf(v, Color.BLACK), listOf(holder.getChildAt(0), (holder.background as ColorDrawable).color))
        client.onHideCustomView()
        assertEquals(base, content.childCount)
        assertEquals(listOf("video true", "a hidden", "video false"), events)
    }

    // Rule: a second video is refused; pageCanGoBack leaves full screen first; off does nothing.
    @Test
    fun refusesSecondAndBackLeavesFullScreen() {
        show("a")
        show("b")
        assertEquals(base + 1, content.childCount)
        // While in full screen, pageCanGoBack leaves it and returns false. The next call, no
        // longer in full screen, returns true.
        assertEquals(false, client.pageCanGoBack())
        assertEquals(base, content.childCount)
        assertEquals(true, client.pageCanGoBack())
        client.config!!.compatVideo = false
        show("c")
        assertEquals(base, content.childCount)
        // b's hide callback runs as soon as b is refused. With compatVideo off, show("c") adds no
        // view and records nothing.
        assertEquals(listOf("video true", "b hidden", "a hidden", "video false"), events)
        client.config!!.compatVideo = true
        client.onShowCustomView(View(app)) { events += "d hidden" } // the Activity's own context finds no content view
        // The first call leaves d's full screen and returns false; the second call returns true.
        assertEquals(listOf(false, true), listOf(client.pageCanGoBack(), client.pageCanGoBack()))
        // d's hide callback comes just before the final "video false".
        assertEquals("d hidden", events[events.size - 2])
    }
}
