package com.youzan.androidsdkx5.compat

/**
 * Told when a video enters (true) or leaves (false) full screen.
 */
fun interface VideoCallback {
    fun onVideoCallback(isFullscreen: Boolean)
}
