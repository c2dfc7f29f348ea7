package exceptions

import com.renvivex.rtmq.base.jni.BaseResponse

/**
 * Thrown for a null or failed response; the response is kept and shown in the message.
 */
class ResponseException(val response: BaseResponse?) : Exception("Response failed: $response")
