/*
 * Builds a YouzanWebView for each youzan_webview platform view, passing on the shared messenger
 * and any creation-parameter map decoded by the standard codec.
 */
package youzan.flutter

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class YouzanWebViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        @Suppress("UNCHECKED_CAST")
        val creationParams = args as? Map<String?, Any?>
        return YouzanWebView(context, viewId, creationParams, messenger)
    }
}
