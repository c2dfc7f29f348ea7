/*
 * Groups the JSON-backed payloads for platform login, login anomaly, platform logout and log
 * notifications; each type that carries a platform keeps the raw Int and maps it to a Platform on
 * every read.
 */
package com.renvivex.imsdk.common.notify

import com.renvivex.imsdk.common.Platform
import com.renvivex.library.mc.common.json.JsonBean

class NotifyData {
    // 平台登录通知
    data class PlatformLogin(
        val appid: String?,
        val platform: Int,
        val uid: String?,
        val protocol: String?,
        val extras: Any?
    ) :
        JsonBean() {
        /**
         * Computed on each access by passing the stored platform Int to Platform.valueOf, so
         * nothing is cached.
         */
        val platformType: Platform
            get() = Platform.valueOf(platform)
    }

    // 平台登录异常通知
    data class LoginAnomaly(val platform: Int, val reason: String?) : JsonBean() {
        val platformType: Platform
            get() = Platform.valueOf(platform)
    }

    // 平台登出通知
    data class PlatformLogout(
        val appid: String?,
        val code: Int,
        val platform: Int,
        val reason: String?,
        val uid: String?
    ) :
        JsonBean() {
        val platformType: Platform
            get() = Platform.valueOf(platform)
    }

    class LogInfo(val severity: Int, val content: String) : JsonBean()
}
