package com.youzan.androidsdkx5.compat

/**
 * 在[CompatWebChromeClient]中消费.
 */
class WebChromeClientConfig(
    var compatVideo: Boolean = false,
    var videoCallback: VideoCallback?
)
