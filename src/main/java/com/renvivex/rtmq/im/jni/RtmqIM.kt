package com.renvivex.rtmq.im.jni

import android.content.Context
import com.renvivex.rtmq.base.jni.BaseResponse
import logging.Logger
import java.io.File
import java.util.TreeMap
import java.util.TreeSet

/**
 * @brief Rtmq之IM native接口
 */
object RtmqIM {
    /**
     * Runs once, on the first access to RtmqIM, so the library is loaded before any external
     * function below is called. If loading fails, that first access throws and later accesses fail
     * too. Native symbols are looked up by package, object and function name, so moving or
     * renaming these breaks the link at call time.
     */
    init {
        // Loads librtmq_im.so from the app's native library directory.
        System.loadLibrary("rtmq_im")
    }
    /**
     * Passed to getDir, which prefixes it with "app_". Renaming it points the database at a
     * different, empty directory.
     */
    private const val DB_FILE_DIR = "renvivex_im_data"

    /**
     * Returns the directory path without a trailing separator. initIM appends one before passing
     * it to SetDbPath.
     */
    private fun getDBFilePath(context: Context): String {
        // MODE_PRIVATE makes the directory accessible only to this app.
        val dbFilePath: String = context.getDir(DB_FILE_DIR, Context.MODE_PRIVATE).path
        val path = File(dbFilePath)
        // Creates the directory if it is still absent, before its path is handed on.
        if (!path.exists()) {
            path.mkdirs()
        }
        Logger.log("db file path = $dbFilePath")
        return dbFilePath
    }


    /**
     * @brief 设置数据库文件的存储路径
     * @return 无
     */
    external fun SetDbPath(db_path: String)


    /**
     * @brief 设置IM特征功能/消息模式
     * @param feature 特征
     * @param mode 消息模式
     *
     * @return 无
     */
    external fun SetIMFeatureAndMode(feature: Int, mode: Int)

    /**
     * @brief 初始化IM
     * @return 无
     */
   external  fun InitIM()

    /**
     * @brief IM Sdk登录
     * @param userid 登录IM实例的用户id
     * @param token 登录的token
     * @param platform 平台号
     *
     * @return 无
     */
    external fun Login(userid: String, token: String, platform: String)

    /**
     * @brief IM Sdk登出
     *
     * @return 无
     */
    external fun Logout()

    /**
     * @brief 发送IM消息(单聊／群聊／房间)
     * @param msg 待发送的IM消息
     *
     * @return SendMessageResponse
     */
    external fun SendIMMessage(msg: IMMessage): SendMessageResponse

    /**
     * @brief 发送单聊自定义消息
     * @param singleCmdReq 自定义消息
     * @param timeout 超时时间
     *
     * @return SingleCmdRsp
     */
    external fun SendIMSingleCommand(singleCmdReq: SingleCmdReq, timeout: Int): SingleCmdRsp

    /**
     * @brief 异步发送单聊自定义消息
     * @param singleCmdReq 自定义消息
     * @param timeout 超时时间
     *
     * @return SendIMSingleCommandAsyncRsp
     */
    external fun SendIMSingleCommandAsync(singleCmdReq: SingleCmdReq, timeout: Int): SendIMSingleCommandAsyncRsp

    /**
     * @brief SDK BUILD IMMessage 为单聊消息
     * @param content 待发送消息体
     * @param toUid  单聊目的用户
     * @param subType 消息子类型
     * @param fromUid 发送方用户id，可为空
     *
     * @return IMMessage
     */
    external fun BuildSingleMessage(content: BaseContent, toUid: String, subType: Int, fromUid: String?): IMMessage

    /**
     * @brief SDK BUILD IMMessage 为房间消息
     * @param content 待发送消息体
     * @param roomId 房间id
     *
     * @return IMMessage
     */
    external fun BuildRoomMessage(content: BaseContent, roomId: Long): IMMessage

    /**
     * @brief SDK BUILD IMMessage 为组聊消息
     * @param content  待发送消息体
     * @param roomId 群id
     *
     * @return IMMessage
     */
    external fun BuildGroupMessage(content: BaseContent, roomId: Long): IMMessage

    /**
     * @brief 创建文本消息体
     * @param data 待发送文本消息
     *
     * @return TextContent
     */
    external fun CreateTextContent(data: String): TextContent?

    /**
     * @brief 创建自定义消息
     * @param data 发送消息体
     *
     * @return CustomContent
     */

    external fun CreateCustomContent(data: String): CustomContent


    /**
     * @brief 查询是否绑定
     *
     * @return 是否绑定
     */
    external fun GetIsBind(): Boolean

    /**
     * @brief 设置会话的免打扰开关到本地db,
     * @return 全局错误码
     */
    external fun UpdateLocalConvNotdisturb(conv_type: Int, conv_id: String, notdisturb: Boolean): BaseResponse

    /**
     * @brief 设置会话的免打扰开关到服务器
     * @return 全局错误码
     */
    external fun UpdateRemoteConvNotdisturb(conv_type: Int, conv_id: String, notdisturb: Boolean): BaseResponse

    /**
     * @brief 设置会话的置顶开关到本地db,
     * @return 全局错误码
     */
    external fun UpdateLocalConvTop(conv_type: Int, conv_id: String, top: Boolean): BaseResponse

    /**
     * @brief 设置会话的置顶开关到服务器
     * @return 全局错误码
     */
    external fun UpdateRemoteConvTop(conv_type: Int, conv_id: String, top: Boolean): BaseResponse

    /**
     * @brief 更新本地会话已读的消息seq
     * @param conv_type 会话类型
     * @param conv_id 会话id
     * @param seq 已读的消息seq
     * @return 全局错误码
     */
    external fun UpdateLocalConvReadSeq(conv_type: Int, conv_id: String, seq: Long): BaseResponse

    /**
     * @brief 更新服务器会话已读的消息seq
     * @param conv_type 会话类型
     * @param conv_id 会话id
     * @param read_seq 已读的消息seq
     * @param seq 消息seq
     * @return 全局错误码
     */
    external fun UpdateRemoteConvReadSeq(conv_type: Int, conv_id: String, read_seq: Long, seq: Long): BaseResponse

    /**
     * @brief 创建会话
     * @param conv_type 会话类型
     * @param conv_id 会话id
     * @return 全局错误码
     */
    external fun CreateLocalConv(conv_type: Int, conv_id: String): BaseResponse

    /**
     * @brief 根据会话id查询本地会话
     * @param conv_type 会话类型
     * @param conv_id 会话id
     * @return GetConvResponse
     */
    external fun QueryLocalConv(conv_type: Int, conv_id: String): GetConvResponse

    /**
     * @brief 删除单个会话
     * @param conv_type 会话类型
     * @param conv_id 会话id
     * @return 全局错误码
     */
    external fun DelLocalConv(conv_type: Int, conv_id: String): BaseResponse

    /**
     * @brief 获取本地会话列表
     * @return 本地会话列表
     */
    external fun GetLocalConvList(): GetConvListResponse

    /**
     * @brief 获取单聊消息状态
     * @param msg_id 需要获取的消息id
     * @return 消息状态
     */
    external fun GetSingleReceipt(msg_id: Long): Int

    /**
     * @brief 设置单聊消息回执
     * @param msg_id 需要设置的消息id列表
     * @param uid 消息来源者
     * @return 全局错误码
     */
    external fun SetSingleReceipt(msg_id: TreeSet<Long>, uid: String): BaseResponse

    /**
     * @brief 将与对端的单聊消息全部标记为已读
     * @param uid 当前用户id
     * @param peer_uid 对端用户id
     * @return 全局错误码
     */
    external fun MarkSingleAllMessagesAsRead(uid: String, peer_uid: String): BaseResponse

    /**
     * @brief 拉取单聊历史消息
     * @param peer_uid 对端用户ID
     * @param msg_id 起始消息id
     * @param page_size 本次拉取的消息数量
     * @return PullHisMessageResponse
     */
    external fun PullHisSingleMessage(peer_uid: String, msg_id: Long, page_size: Int): PullHisMessageResponse

    /**
     * @brief 获取本地单聊消息
     * @param uid 当前用户id
     * @param peer_uid 对端用户id
     * @param msg_id 起始消息id
     * @param page_size 本次拉取的消息数量
     * @param direction 拉取的方向
     * @return PullHisMessageResponse
     */
    external fun GetLocalSingleMessage(uid: String, peer_uid: String, msg_id: Long, page_size: Int, direction: Int): PullHisMessageResponse

    /**
     * @brief 根据消息id查询本地单聊消息
     * @param msg_id 消息id
     * @return IMMessage
     */
    external fun QueryLocalSingleMessage(msg_id: Long): IMMessage?

    /**
     * @brief 获取单聊消息的未读数
     * @param uid 当前用户user_id
     * @param peer_uid 对端消息来源用户id
     * @return 数量
     */
    external fun GetSingleUnreadCount(uid: String, peer_uid: String): Int

    /**
     * @brief 更新本地单聊消息
     * @param msg_id 消息id
     * @param msg 消息
     * @return 全局错误码
     */
    external fun UpdateLocalSingleMessage(msg_id: Long, msg: IMMessage): BaseResponse

    /**
     * @brief 获取所有单聊的未读消息总数
     * @return 数量
     */
    external fun GetAllSingleUnreadCount(): Int

    /**
     * @brief 获取本地群消息
     * @param group_id 群id
     * @param msg_id 起始消息id
     * @param page_size 本次拉取消息的数量
     * @param direction 拉取的方向
     * @return PullHisMessageResponse
     */
    external fun GetLocalGroupMessage(group_id: Long, msg_id: Long, page_size: Int, direction: Int): PullHisMessageResponse

    /**
     * @brief 根据msg id删除单条消息
     * @param msg_id 需要删除的消息id
     * @return 全局错误码
     */
    external fun DeleteLocalSingleMessage(msg_id: Long): BaseResponse

    /**
     * @brief 根据时间戳删除单聊消息
     * @param time_stamp unix时间戳
     * @return 全局错误码
     */
    external fun DeleteLocalSingleMessageByTime(time_stamp: Int): BaseResponse

    /**
     * @brief 删除会话所有消息
     * @param uid 需要删除的消息的用户id
     * @param peer_uid 需要删除的消息的对端id
     * @return 全局错误码
     */
    external fun DeleteLocalSingleMessageByUid(uid: String, peer_uid: String): BaseResponse

    /**
     * @brief 删除所有单聊消息
     * @param 无
     * @return 全局错误码
     */
    external fun DeleteLocalAllSingleMessage(): BaseResponse

    /***********************GROUP***************************/

    /**
     * @brief 创建一个群组
     * @param group_info CreateGroupInfo，群相关信息
     * @return CreateGroupResponse
     */
    external fun CreateGroup(group_info: CreateGroupInfo): CreateGroupResponse

    /**
     * @brief 为群组添加群成员
     * @param group_id 群id
     * @param uids 群成员user_id列表
     * @return 全局错误码
     */
    external fun AddGroupMember(group_id: Long, uids: TreeSet<String>): BaseResponse

    /**
     * @brief 获取群成员列表
     * @param group_id 群id
     * @return 群成员列表
     */
    external fun GetGroupMember(group_id: Long): GetGroupMemberResponse

    /**
     * @brief 获取群信息
     * @param group_id 群id
     * @return 群相关信息
     */
    external fun GetGroupInfo(group_id: Long): GetGroupInfoResponse

    /**
     * @brief 获取群列表
     * @param 无
     * @return 群列表
     */
    external fun GetGroupList(): GetGroupListResponse

    /**
     * @brief 删除Group
     * @param group_id 群id
     * @return 全局错误码
     */
    external fun DeleteGroup(group_id: Long): BaseResponse

    /**
     * @brief 拉取群历史消息
     * @param group_id 群id
     * @param msg_id 起始消息id
     * @param page_size 本次拉取的消息数量
     * @return PullHisMessageResponse
     */
    external fun PullHisGroupMessage(group_id: Long, msg_id: Long, page_size: Int): PullHisMessageResponse

    /**
     * @brief 删除本地单条群消息
     * @param msg_id 需要删除的消息id
     * @return 全局错误码
     */
    external fun DeleteLocalGroupMessage(msg_id: Long): BaseResponse

    /**
     * @brief 根据时间戳删除本地群消息
     * @param time_stamp unix时间戳
     * @return 全局错误码
     */
    external fun DeleteLocalGroupMessageByTime(time_stamp: Int): BaseResponse

    /**
     * @brief 删除所有本地群消息
     * @return 全局错误码
     */
    external fun DeleteLocalAllGroupMessage(): BaseResponse

    /**
     * @brief 创建room
     * @param room_Info CreateRoomInfo
     * @return CreateRoomResponse
     */
    external fun CreateRoom(room_Info: CreateRoomInfo): CreateRoomResponse

    /**
     * @brief 获取房间成员数量信息
     * @param roomId 房间id
     * @return GetRoomMemberSizeResponse
     */
    external fun GetRoomMemberSize(roomId: Long): GetRoomMemberSizeResponse

    /**
     * @brief 设置房间可以用户的最大数量
     * @param roomId 房间id
     * @param max_num 最大数量
     * @return 全局错误码
     */
    external fun SetRoomMemberMaxSize(roomId: Long, max_num: Int): BaseResponse

    /***********************UTILS***************************/

    /**
     * @brief Platform登录查询结果接口
     * @param appid 应用id
     * @return LoginPlatformResponse
     */
    external fun GetLoginPlatform(appid: String): LoginPlatformResponse


    /**
     * @brief 获取用户私有信息
     * @param uid 需要获取的用户uid
     * @param type 类型
     * @param uids 需要获取用户基本信息的uid列表
     * @return UserPrivateInfoResponse
     */
    external fun GetUserPrivateInfo(uid: String, type: Int, uids: TreeSet<String>): UserPrivateInfoResponse


    /**
     * @brief 设置私有化头像Key
     * @param avatar 头像
     * @return 全局错误码
     */

    external fun SetUserPrivateInfo(avatar: TreeMap<String, String>): BaseResponse

    /**
     * @brief 获取用户的公共信息：头像，昵称等
     * @param uid 需要获取信息的用户uid
     * @param msg_id 消息id
     * @return jsonrsp
     */
    external fun GetUserExtraInfo(uid: String, msg_id: Int): JsonRsp


    /********* ROOM *********/
    external fun GetRoomInfo(room_id: Long): GetRoomInfoResponse

    external fun GetRoomList(): GetRoomListResponse

    external fun GetRoomMember(room_id: Long): GetRoomMemberResponse

    /**
     * @param room_id
     * @param seq
     * @param limit 每次最大条数
     * @param asc
     */
    external fun GetRoomMemberBySeq(room_id: Long, seq: Long, limit: Int, asc: Boolean): GetRoomMemberResponse

    external fun JoinRoom(room_id: Long, room_user_info: String, pwd: String): JoinRoomResponse

    external fun SetRoomName(room_id: Long, room_name: String): BaseResponse
    external fun SetRoomPassword(room_id: Long, pwd: String): BaseResponse

    external fun QuitRoom(roomId: Long): BaseResponse
    external fun DeleteRoom(roomId: Long): BaseResponse


    /**
     * @brief 发布房间自定义消息
     * @param  roomCmdReq 房间自定义消息信息
     * @param timeout 超时时间
     * @return RoomCmdRsp
     */
    external fun SendIMRoomCommand(roomCmdReq: RoomCmdReq, timeout: Int): RoomCmdRsp


    external fun PullHisRoomCommand(req: PullHisRoomCmdReq): PullHisRoomCmdRsp


    /**
     * Takes no start id, only a limit. PullHisRoomMessage below starts from a given msgId instead.
     */
    external fun PullHisRoomRecentMsg(roomId: Long, limit: Int): PullHisMessageResponse
    external fun PullHisRoomMessage(roomId: Long, msgId: Long, limit: Int): PullHisMessageResponse

    /******** LOCAL SINGLE MSG ********/

    external fun GetLocalSingleMessageNum(uid: String, peerUid: String): Int


    /**
     * Configures and starts the native IM. If skipIMConfig is true, no db path, feature or mode is
     * set and only InitIM runs. Otherwise every configuration call happens before InitIM.
     */
    fun initIM(context: Context, skipIMConfig: Boolean, feature: Int, mode: Int) {
        if (skipIMConfig.not()) {
            // 超出范围时使用默认值
            val validFeature = if (feature > 3 || feature < 1)
                // A feature outside 1..3 falls back to 3. For example, 0 or 4 becomes 3, while 2
                // is kept.
                3 else feature
            val validMode = if (mode > 3 || mode < 1)
                // A mode outside 1..3 falls back to 1. For example, 5 becomes 1, so an invalid
                // mode never gets a db path.
                1 else mode
            // Only modes 2 and 3 set a database path. In mode 1, SetDbPath is never called from
            // here.
            if (validMode >= 2 && validMode <= 3) {
                // The appended separator makes the path end with a slash, for example
                // ".../app_renvivex_im_data/".
                SetDbPath(getDBFilePath(context) + File.separator)
            }
            // Receives the clamped values, so the native side only sees feature and mode within
            // 1..3.
            SetIMFeatureAndMode(validFeature, validMode)
        }
        // Runs in both branches, always after any configuration above.
        InitIM()
    }

    external fun setIMObserver(observer: IIMObserver)
}
