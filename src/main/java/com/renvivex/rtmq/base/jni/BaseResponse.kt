package com.renvivex.rtmq.base.jni

/**
 * The global result of an IM call: code 0 is success, any other code an error described by msg.
 */
open class BaseResponse(val code: Int = 0, val msg: String? = null) {
    val isSuccessful: Boolean
        get() = code == 0

    override fun toString(): String = "${javaClass.simpleName}(code=$code, msg=$msg)"
}
