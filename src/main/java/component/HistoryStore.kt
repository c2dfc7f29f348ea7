/*
 * Wraps RtmqIM room calls so that each response is checked before use. A null user info or
 * password is sent as an empty string, and the member list is returned only after a successful
 * check.
 */
package component

import com.renvivex.rtmq.base.jni.BaseResponse
import com.renvivex.rtmq.im.jni.JoinRoomResponse
import com.renvivex.rtmq.im.jni.Member
import com.renvivex.rtmq.im.jni.RtmqIM
import extensions.response.checkSuccess

/** Rooms through the IM; a failed response throws ResponseException. */
class HistoryStore {
    fun joinRoom(roomId: Long, userInfo: String?, pwd: String?): JoinRoomResponse =
        RtmqIM.JoinRoom(roomId, userInfo ?: "", pwd ?: "").also { it.checkSuccess() }

    fun quitRoom(roomId: Long): BaseResponse = RtmqIM.QuitRoom(roomId).checkSuccess()

    fun getRoomMembers(roomId: Long): List<Member>? = RtmqIM.GetRoomMember(roomId).also { it.checkSuccess() }.members
}
