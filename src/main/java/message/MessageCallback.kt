package message

import com.renvivex.imsdk.common.notify.NotifyData
import com.renvivex.rtmq.im.jni.IMNotify

/** Told the notifies and platform events the IM reports. */
interface MessageCallback {
    fun onPlatformLogin(event: NotifyData.PlatformLogin)

    fun onPlatformLoginAnomaly(event: NotifyData.LoginAnomaly) {
    }

    fun onNotify(imNotify: IMNotify) {
    }

    fun onPlatformLogout(event: NotifyData.PlatformLogout)
}
