/*
 * Extends the X5 WebChromeClient so that, when config.compatVideo is true, a page's fullscreen
 * video view is wrapped in a black, touch-consuming holder laid over the activity's content view.
 * onShowCustomView leads to enterFullscreen, and onHideCustomView or pageCanGoBack lead to
 * exitFullscreen. A non-null customView marks fullscreen as active, and each change is reported to
 * config.videoCallback.
 */
package com.youzan.androidsdkx5.compat

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient

open class CompatWebChromeClient(
    var config: WebChromeClientConfig? = null
) : WebChromeClient() {

    private var customView: View? = null
    private var fullscreenHolder: FullscreenHolder? = null
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null
    private val fullscreenParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    /**
     * Looks one level down only: the view's context must be a ContextWrapper whose base context is
     * an Activity, else null.
     */
    fun getContentView(view: View): View? {
        val activity = (view.context as? ContextWrapper)
            ?.baseContext as? Activity
        return activity?.window?.decorView?.findViewById(android.R.id.content)
    }

    private fun enterFullscreen(view: View, callback: IX5WebChromeClient.CustomViewCallback) {

        // A second show request while one is active is refused at once through its own callback,
        // leaving current state intact.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        getContentView(view)?.let { it ->
            fullscreenHolder = FullscreenHolder(view.context).apply {
                addView(view, fullscreenParams)
            }
            (it as ViewGroup).addView(fullscreenHolder, fullscreenParams)
        }
        // Recorded even when no content view was found, so isShowing turns true either way.
        customView = view
        customViewCallback = callback
        config?.videoCallback?.onVideoCallback(true)
    }

    private fun exitFullscreen() {
        val customView = customView ?: return
        with(getContentView(customView) as? ViewGroup) {
            this?.removeView(fullscreenHolder)
        }
        this.customView = null
        customViewCallback?.onCustomViewHidden()
        config?.videoCallback?.onVideoCallback(false)
    }

    fun isShowing() = customView != null

    override fun onHideCustomView() {
        super.onHideCustomView()
        try {
            if (config?.compatVideo == true) {
                exitFullscreen()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        try {
            if (config?.compatVideo == true) {
                // A null view or callback throws here and is only logged by the catch, so nothing
                // is shown.
                enterFullscreen(view!!, callback!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 返回true，页面需要goBack
     */
    fun pageCanGoBack(): Boolean {
        // 如果视频没退出全屏, 则先退出全屏
        return if (isShowing()) {
            // Example: back pressed during fullscreen video exits it and returns false; the next
            // press returns true.
            exitFullscreen()
            false
        } else {
            true
        }
    }

    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {
        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        /**
         * Consumes every touch reaching the holder so it doesn't fall through to the page beneath.
         */
        override fun onTouchEvent(evt: MotionEvent?) = true
    }


}
