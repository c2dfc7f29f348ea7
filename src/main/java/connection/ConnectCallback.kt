package connection

import com.renvivex.rtmq.im.jni.LoginState

/** Told each login state change of the IM session. */
fun interface ConnectCallback {
    fun onLoginState(state: LoginState)
}
