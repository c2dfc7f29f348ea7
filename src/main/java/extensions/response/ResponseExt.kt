/*
 * Response helpers: checkSuccess returns a successful response or throws ResponseException with
 * it; toMuteStatus maps muteStatus through MuteStatus.valueOf.
 */
package extensions.response

import com.renvivex.imsdk.common.bean.MuteStatus
import com.renvivex.rtmq.base.jni.BaseResponse
import com.renvivex.rtmq.im.jni.JoinRoomResponse
import exceptions.ResponseException

@Throws(ResponseException::class)
fun BaseResponse?.checkSuccess() = takeIf { it?.isSuccessful == true } ?: throw ResponseException(this)



val JoinRoomResponse.toMuteStatus:MuteStatus
    get() = MuteStatus.valueOf(muteStatus)
