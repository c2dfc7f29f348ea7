/*
 * Tests IM bean lookups and the JSON text the beans produce, including out-of-range codes and a
 * null receiver.
 */
package com.renvivex.imsdk.common

import com.google.gson.Gson
import com.renvivex.imsdk.common.bean.MuteStatus
import com.renvivex.imsdk.common.notify.NotifyData
import com.renvivex.imsdk.upload.bean.CStoreImage
import com.renvivex.imsdk.upload.bean.CStoreMedia
import com.renvivex.lib.cstoreupload.bean.UploadCloudResponseInfo.UploadResponse
import com.renvivex.lib.cstoreupload.bean.UploadDataInfo
import com.renvivex.rtmq.im.jni.JoinRoomResponse
import extensions.response.toJson
import extensions.response.toMuteStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImBeansTest {
    // mute status and platform lookups, out-of-range values included.
    @Test
    fun lookups() {
        // Code 4 is MUTE_WITH_BLACK_LIST, while 5 and -1 give null instead of throwing.
        assertEquals(listOf(MuteStatus.MUTE_WITH_BLACK_LIST, null, null), listOf(4, 5, -1).map { MuteStatus.valueOf(it) })
        // The response's third argument, 2, maps to MUTE_ALL.
        assertEquals(MuteStatus.MUTE_ALL, JoinRoomResponse(0, null, 2).toMuteStatus)
        // valueOf over 0..7 returns values() in order, so each code is its entry's position and
        // there are eight entries.
        assertEquals(Platform.values().toList(), (0..7).map { Platform.valueOf(it) })
        // Code 7 is LINUX, 9 falls outside the range and gives UNKNOWN, and 3 is IOS.
        assertEquals(listOf(Platform.LINUX, Platform.UNKNOWN, Platform.IOS), listOf(NotifyData.PlatformLogin("a", 7, "u", null, null).platformType,
            NotifyData.LoginAnomaly(9, "r").platformType, NotifyData.PlatformLogout("a", 1, 3, "r", "u").platformType))
    }

    // beans print as JSON; upload info reads error_code.
    @Test
    fun json() {
        assertEquals("""{"severity":1,"content":"c"}""", NotifyData.LogInfo(1, "c").toString())
        val gson = Gson()
        val info = gson.fromJson("""{"downloadUrl":"d","fileKey":"k","fileSize":5}""", UploadResponse::class.java)
        assertEquals("""{"downloadUrl":"d","fileKey":"k","fileSize":5}""", CStoreMedia(info).toString())
        // CStoreImage writes thumbnailUrl ahead of the media fields.
        assertEquals("""{"thumbnailUrl":"t","downloadUrl":"d","fileKey":"k","fileSize":5}""", CStoreImage(info, "t").toString())
        assertEquals("""{"platform":2,"reason":"kick"}""", NotifyData.LoginAnomaly(2, "kick").toJson())
        // toJson also works on a null receiver and gives the text "null".
        assertEquals("null", null.toJson())
        val ok = gson.fromJson("""{"error_code":0,"message":"m"}""", UploadDataInfo::class.java)
        val bad = gson.fromJson("""{"error_code":7}""", UploadDataInfo::class.java)
        // error_code 0 counts as success and 7 does not; code reads error_code.
        assertEquals(listOf(true, false, 7, "m"), listOf(ok.isSuccessful, bad.isSuccessful, bad.code, ok.message))
    }
}
