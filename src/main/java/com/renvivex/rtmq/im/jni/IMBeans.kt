package com.renvivex.rtmq.im.jni

import com.renvivex.rtmq.base.jni.BaseResponse

/** The IM session's login state, as the IM reports it to its observer. */
enum class LoginState { LOGGED_IN, LOGGED_OUT, KICKED_OUT }

/** A notify sent by the IM server, e.g. 200 (a member joined a room) and 201 (a member left). */
class IMNotify(val notifyId: Int, val notifyData: String)

/** A single command sent to users of an app on the given platforms. */
class SingleCmdReq(val appId: String, val toUids: ArrayList<String>, val platforms: ArrayList<String>, val msg: String)

class SingleCmdRsp(code: Int, msg: String?) : BaseResponse(code, msg)

/** A single command that reached this user. */
class SingleCmdData(val fromUid: String, val msg: ByteArray, val traceId: String)

class Member(val uid: String)

class JoinRoomResponse(code: Int, msg: String?, val muteStatus: Int) : BaseResponse(code, msg)

class GetRoomMemberResponse(code: Int, msg: String?, val members: List<Member>?) : BaseResponse(code, msg)

/**
 * Receives what the IM reports. Platform events carry their notify body as JSON.
 */
interface IIMObserver {
    fun onLoginState(state: LoginState)
    fun onNotify(notify: IMNotify)
    fun onSingleCommand(data: SingleCmdData)
    fun onPlatformLogin(json: String)
    fun onPlatformLoginAnomaly(json: String)
    fun onPlatformLogout(json: String)
}
