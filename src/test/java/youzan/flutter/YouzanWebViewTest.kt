/*
 * Tests the youzan_webview platform view. view() asks the engine's platform view registry to build
 * one with id 7 and a url, and its methods are then called on the channel named after that id. The
 * browser's inner WebView is shadowed, so history, goBack and reload can be checked. Events are
 * fed in through its WebViewClient and dispatchEvent, and what Dart received is read from
 * dart.sent.
 */
package youzan.flutter

import com.renvivex.studystation.parent.app.MainActivity
import com.renvivex.studystation.parent.app.call
import com.renvivex.studystation.parent.app.dart
import com.renvivex.studystation.parent.app.idleMain
import com.renvivex.studystation.parent.app.startApp
import com.youzan.androidsdkx5.YouzanBrowser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YouzanWebViewTest {
    /**
     * The suffix 7 matches the view id that view() passes to createView.
     */
    private val ch = "youzan_webview_7"

    private fun MainActivity.view(url: String) =
        flutterEngine!!.platformViewRegistry.createView("youzan_webview", this, 7, mapOf("url" to url))

    // the factory-made view loads urls and answers on its channel until disposed.
    @Test
    fun webViewAnswersItsChannel() {
        val app = startApp()
        val view = app.view("https://y.z/a")
        val b = view.view as YouzanBrowser
        assertEquals("https://y.z/a", b.url)
        assertEquals(true, app.call(ch, "loadUrl", mapOf("url" to "https://y.z/b")).value)
        assertEquals("https://y.z/b", b.url)
        assertEquals("INVALID_ARGUMENTS", app.call(ch, "loadUrl", emptyMap<String, Any>()).errorCode)
        // Two history entries make canGoBack answer true.
        val web = shadowOf(b.view as android.webkit.WebView).apply { pushEntryToHistory("a"); pushEntryToHistory("b") }
        assertEquals(true, app.call(ch, "canGoBack").value)
        for (m in listOf("goBack", "reload", "initializeWebView")) assertEquals(true, app.call(ch, m).value)
        // After one goBack, canGoBack is false, and the counters show goBack and reload each ran
        // once.
        assertEquals(listOf(false, 1, 1), listOf(app.call(ch, "canGoBack").value, web.goBackInvocations, web.reloadInvocations))
        view.dispose()
        // Once the view is disposed, its channel no longer handles calls, so they come back
        // notImplemented.
        assertTrue(app.call(ch, "reload").notImplemented)
    }

    // Rule: page, login, share, payment and cart events reach Dart; other actions are dropped.
    @Test
    fun eventsReachDart() {
        val app = startApp()
        val b = app.view("").view as YouzanBrowser
        // A null url on page start reaches Dart as an empty string.
        b.webViewClient.onPageStarted(b, null, null)
        b.webViewClient.onPageFinished(b, "u")
        b.dispatchEvent("auth", "true")
        b.dispatchEvent("share", """{"title":"T","link":"L","imgUrl":"I"}""")
        b.dispatchEvent("paymentFinished", """{"tid":"9","status":1,"payType":"wx"}""")
        for (a in listOf("addToCart", "buyNow", "like")) b.dispatchEvent(a, "{$a}")
        idleMain()
        // The expected events in the order Dart received them. Share has no desc, so it arrives as
        // "", payment carries the toString of TradePayFinishedModel, and the "like" action
        // produces nothing.
        assertEquals(listOf("onPageLoadStarted" to mapOf("url" to ""), "onPageLoadFinished" to null,
            "onLoginRequest" to null,
            "onShareData" to mapOf("title" to "T", "desc" to "", "link" to "L", "imgUrl" to "I"),
            "onPaymentFinished" to mapOf("tradeModel" to "TradePayFinishedModel{tid=9, status=1, payType=wx}"),
            "onAddToCart" to mapOf("data" to "{addToCart}"), "onBuyNow" to mapOf("data" to "{buyNow}")),
            app.dart.sent.filter { it.channel == ch }.map { it.call.method to it.call.arguments })
    }
}
