/*
 * Hosts a Youzan X5 browser as a Flutter platform view and connects it to Dart through a method
 * channel of its own. During construction it subscribes to page-load callbacks and to Youzan
 * events (login request, share, payment finished, custom cart actions). Each event is turned into
 * a plain map, posted to the main thread and sent to Dart through the companion helpers. In the
 * other direction, Dart can load a URL, go back, check for back history and reload. dispose
 * detaches the channel handler and destroys the browser, so the view must not be used afterwards.
 */
package youzan.flutter

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.youzan.androidsdk.event.AbsAuthEvent
import com.youzan.androidsdk.event.AbsCustomEvent
import com.youzan.androidsdk.event.AbsPaymentFinishedEvent
import com.youzan.androidsdk.event.AbsShareEvent
import com.youzan.androidsdk.model.goods.GoodsShareModel
import com.youzan.androidsdk.model.trade.TradePayFinishedModel
import com.youzan.androidsdkx5.YouzanBrowser

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

/**
 * creationParams come from the factory and may carry an initial url. viewId makes the channel name
 * unique for each view.
 */
class YouzanWebView(
    private val context: Context,
    private val viewId: Int,
    private val creationParams: Map<String?, Any?>?,
    private val messenger: BinaryMessenger
) : PlatformView, MethodChannel.MethodCallHandler {
    private val webView: YouzanBrowser
    /**
     * Dart must open the matching channel; for example, viewId 3 gives youzan_webview_3. Property
     * initialisers run before init, so the channel already exists when init registers its handler.
     */
    private val channel: MethodChannel = MethodChannel(messenger, "youzan_webview_${viewId}")

    /**
     * Each helper is given the view explicitly and is only called from blocks already posted to
     * the main thread.
     */
    companion object {
        private fun notifyPageStarted(url: String?, plugin: YouzanWebView) {
            plugin.channel.invokeMethod(
                "onPageLoadStarted", mapOf("url" to (url ?: ""))
            )
        }

        private fun notifyPageFinished(plugin: YouzanWebView) {
            plugin.channel.invokeMethod("onPageLoadFinished", null)
        }

        private fun notifyLoginRequest(plugin: YouzanWebView) {
            plugin.channel.invokeMethod("onLoginRequest", null)
        }

        private fun notifyShareData(plugin: YouzanWebView, params: Map<String, String>) {
            plugin.channel.invokeMethod("onShareData", params)
        }

        private fun notifyPaymentFinished(plugin: YouzanWebView, params: Map<String, String>) {
            plugin.channel.invokeMethod("onPaymentFinished", params)
        }

        // Only addToCart and buyNow are forwarded, as onAddToCart and onBuyNow with the raw data
        // string; any other action is dropped.
        private fun notifyCustomAction(action: String, plugin: YouzanWebView, data: String) {
            when (action) {
                "addToCart" -> {
                    plugin.channel.invokeMethod("onAddToCart", mapOf("data" to data))
                }

                "buyNow" -> {
                    plugin.channel.invokeMethod("onBuyNow", mapOf("data" to data))
                }
            }
        }
    }

    /**
     * webView is assigned here before setupWebViewClient and registerEventListeners, which both
     * use it. The initial URL is loaded last, so the client and the event subscriptions are in
     * place for the first page.
     */
    init {
        channel.setMethodCallHandler(this)

        // 创建 YouzanBrowser
        webView = YouzanBrowser(context)

        // 设置WebViewClient监听页面加载状态
        setupWebViewClient()

        // 注册自定义事件监听器
        registerEventListeners()

        // 加载初始 URL
        (creationParams?.get("url") as? String)?.let { url ->
            if (url.isNotEmpty()) {
                // A missing, non-string or empty url leaves the view blank until Dart calls
                // loadUrl.
                webView.loadUrl(url)
            }
        }
    }

    private fun setupWebViewClient() {
        // A failure here is only logged; the view still works, but page-load events never reach
        // Dart.
        try {
            // 设置WebViewClient监听页面加载状态
            webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Posting to the main looper keeps channel calls on the platform thread; a
                    // null url is sent as an empty string.
                    Handler(Looper.getMainLooper()).post {
                        notifyPageStarted(url, this@YouzanWebView)
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    Handler(Looper.getMainLooper()).post {
                        notifyPageFinished(this@YouzanWebView)
                    }
                }
            }

            Log.d("YouzanWebView", "WebViewClient setup successfully")
        } catch (e: Exception) {
            Log.e("YouzanWebView", "Failed to setup WebViewClient: ${e.message}")
        }
    }

    private fun registerEventListeners() {
        // 登录事件
        webView.subscribe(object : AbsAuthEvent() {
            // Dart receives onLoginRequest with no arguments whenever the page raises this auth
            // event.
            override fun call(context: Context, isForce: Boolean) {
                Handler(Looper.getMainLooper()).post {
                    notifyLoginRequest(this@YouzanWebView)
                }
            }
        })

        // 分享事件
        webView.subscribe(object : AbsShareEvent() {
            override fun call(context: Context, goodsShareModel: GoodsShareModel) {
                // The fields are copied before posting and nulls become empty strings, so Dart
                // always gets all four keys as strings.
                val params: Map<String, String> = mapOf(
                    "title" to (goodsShareModel.getTitle() ?: ""),
                    "desc" to (goodsShareModel.getDesc() ?: ""),
                    "link" to (goodsShareModel.getLink() ?: ""),
                    "imgUrl" to (goodsShareModel.getImgUrl() ?: "")
                )
                Handler(Looper.getMainLooper()).post {
                    notifyShareData(this@YouzanWebView, params)
                }
            }
        })

        // 支付完成事件
        webView.subscribe(object : AbsPaymentFinishedEvent() {
            override fun call(context: Context, tradePayFinishedModel: TradePayFinishedModel) {
                // The payment model is sent only as its toString() text under tradeModel, not as
                // separate fields.
                val params: Map<String, String> = mapOf("tradeModel" to tradePayFinishedModel.toString())
                Handler(Looper.getMainLooper()).post {
                    notifyPaymentFinished(this@YouzanWebView, params)
                }
            }
        })

        // 自定义事件（加入购物车、立即购买等）
        webView.subscribe(object : AbsCustomEvent() {
            override fun callAction(context: Context, action: String, data: String) {
                Handler(Looper.getMainLooper()).post {
                    notifyCustomAction(action, this@YouzanWebView, data)
                }
            }
        })
    }

    override fun getView(): YouzanBrowser = webView

    override fun dispose() {
        // The handler is removed first, so later Dart calls no longer reach the browser being
        // destroyed.
        channel.setMethodCallHandler(null)
        webView.destroy()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "loadUrl" -> {
                val url = call.argument<String>("url")
                // A null url is rejected; an empty string, unlike at creation, is passed straight
                // to loadUrl.
                if (url != null) {
                    webView.loadUrl(url)
                    result.success(true)
                } else {
                    result.error("INVALID_ARGUMENTS", "Invalid URL", null)
                }
            }

            "goBack" -> {
                // Answers true even when there is no history; Dart can call canGoBack first.
                webView.goBack()
                result.success(true)
            }

            "canGoBack" -> {
                result.success(webView.canGoBack())
            }

            "reload" -> {
                webView.reload()
                result.success(true)
            }

            "initializeWebView" -> {
                // Only logs and answers true, because the browser is already set up in init.
                Log.d("YouzanWebView", "initializeWebView called")
                result.success(true)
            }

            else -> result.notImplemented()
        }
    }
}
