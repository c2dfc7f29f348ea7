package component

import com.renvivex.rtmq.im.jni.RtmqIM
import com.renvivex.rtmq.im.jni.SingleCmdData
import com.renvivex.rtmq.im.jni.SingleCmdReq
import com.renvivex.rtmq.im.jni.SingleCmdRsp
import listener.ListenerRegistry

/** Sends single commands and hands the ones received to its listeners. */
class SessionMonitor {
    private val listeners = ListenerRegistry<(SingleCmdData) -> Unit>()

    fun sendCommand(req: SingleCmdReq): SingleCmdRsp = RtmqIM.SendIMSingleCommand(req, COMMAND_TIMEOUT_MS)

    fun addCommandListener(key: Any, listener: (SingleCmdData) -> Unit) {
        listeners.add(key, listener)
    }

    fun removeCommandListener(key: Any) {
        listeners.remove(key)
    }

    /** Called by the dispatcher for each command that reaches this user. */
    fun onCommand(data: SingleCmdData) {
        listeners.all.forEach { it(data) }
    }

    private companion object {
        const val COMMAND_TIMEOUT_MS = 5000
    }
}
