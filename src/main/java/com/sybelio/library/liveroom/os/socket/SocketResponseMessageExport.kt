/*
 * Pulls the payload that matches a given MsgType out of a decoded socket ResponseMessage, mostly
 * by reading the message's own fields through reflection. One lazily built instance holds two
 * tables filled during construction: field-name overrides per type, and types whose payload is
 * always dropped. getMessage discards ignored types, reads a few chat types from typed properties,
 * and otherwise looks up the field named by the override table or by the lowercased enum name. If
 * that lookup fails and msgNo is not a key of SocketSessionSupport.default, production returns the
 * first non-null field while other builds report the mismatch.
 */
package com.sybelio.library.liveroom.os.socket

import com.sybelio.library.liveroom.common.utils.ExceptionExecute
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class SocketResponseMessageExport {

    companion object {
        @JvmStatic
        val INSTANCE: SocketResponseMessageExport by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SocketResponseMessageExport()
        }

        private const val TAG = "SocketResponseMessageExport"
    }

    /**
     * Used where the lowercased enum name differs from the field name, e.g. JOIN_ROOM_RES is read
     * from "join_room" rather than "join_room_res".
     */
    private val messageKeys: MutableMap<MsgType, String> = mutableMapOf()
    /**
     * getMessage returns null for these types before touching any field.
     */
    private val messageIgornKeys: MutableList<MsgType> = mutableListOf()

    init {
        //映射不规范，需要手动设置
        messageKeys[MsgType.JOIN_ROOM_RES] = "join_room"
        messageKeys[MsgType.RE_JOIN_RES] = "re_join"
        messageKeys[MsgType.STUDENT_CHAT_RES] = "chat_res"
        messageKeys[MsgType.SUBMIT_VOTE_RES] = "vote_submit_res"
        messageKeys[MsgType.GET_LIVE_INFO_RES] = "get_live_info"
        messageKeys[MsgType.GET_USER_LIST_RES] = "get_user_list"
        messageKeys[MsgType.QUERY_CONTEST_RES] = "contest_query_res"
        messageKeys[MsgType.SUBMIT_CONTEST_RES] = "contest_submit_res"
        messageKeys[MsgType.OPEN_CONTEST_BROADCAST] = "contest_open_res"

        messageKeys[MsgType.PUSH_USER_AND_GROUP_INFO_P2P] = "user_data_group_info_p2p"
        messageKeys[MsgType.LIVE_STATUS_CHANGE_BROADCAST] = "live_status_change"
        messageKeys[MsgType.USER_LIST_CHANGE_BROADCAST] = "user_list_change"
        messageKeys[MsgType.COME_TO_CLASS_REWARD_P2P] = "come2class_reward_p2p"
        messageKeys[MsgType.PUSH_PET_STATES_P2P] = "pet_states_p2p"
        messageKeys[MsgType.FORBID_CHAT_BROADCAST] = "forbid_chat"
        messageKeys[MsgType.LIVE_POP_WINDOW_SHOW_BROADCAST] = "show_live_pop_window_broadcast"
        messageKeys[MsgType.REPORT_LAST_READ_CHAT_ID_P2P] = "reoport_last_read_chat_id_p2p"

        //对于需要忽略的消息需要添加到这里
        messageIgornKeys.add(MsgType.REWARD_REPORT_RES)
        messageIgornKeys.add(MsgType.REWARD_EVERYONE_RES)
        messageIgornKeys.add(MsgType.ADD_BOARD_PENCIL_BORADCAST)
    }

    /**
     * Returns null for a null key, a name that is not a field declared on the class itself,
     * serialVersionUID or a null value; every reflection error is swallowed.
     */
    private fun getPrivateField(
        responseMessage: ResponseMessage,
        fieldKey: String?
    ): FieldData? {
        try {
            fieldKey?.let {
                val declaredField = responseMessage.javaClass.getDeclaredField(it)
                declaredField.isAccessible = true
                if (declaredField.name != "serialVersionUID") {
                    declaredField[responseMessage]?.let {
                        return FieldData(declaredField.name, it)
                    }
                }
            }
        } catch (e: Throwable) {
        }
        return null
    }

    @Throws(IllegalAccessException::class)
    private fun loopPrivateField(
        responseMessage: ResponseMessage

    ): FieldData? {
        // Returns the first non-null field in reflection order, which the JVM does not guarantee;
        // unlike getPrivateField, reflection errors propagate to the caller.
        responseMessage.javaClass.declaredFields.forEach {
            it.isAccessible = true
            if (it.name != "serialVersionUID") {
                it[responseMessage]?.let { result ->
                    return FieldData(it.name, result)
                }
            }
        }
        return null
    }

    @Throws(IllegalAccessException::class)
    fun getMessage(
        responseMessage: ResponseMessage?,
        msgType: MsgType?,
        msgNo: String?
    ): Any? {
        // A null message or type yields null.
        if (responseMessage != null && msgType != null) {
            if (messageIgornKeys.contains(msgType)) {
                return null
            }
            when (msgType) {
                MsgType.CHAT_BROADCAST,
                MsgType.STUDENT_CHAT_BROADCAST -> {
                    // Both broadcast types share the chat_broadcast property; the FieldData
                    // wrapper is only unwrapped, so its name is unused.
                    return FieldData(msgType.name.lowercase(), responseMessage.chat_broadcast).reslut
                }

                //推送消息中标签里面的标示和消息一致
                MsgType.PRIVATE_MSG_P2P -> {
                    return FieldData(msgType.name.lowercase(), responseMessage.private_msg_p2p).reslut
                }

                MsgType.GET_CHAT_RECORD_RES -> {
                    return FieldData(msgType.name.lowercase(), responseMessage.get_chat_record_res).reslut
                }

                // Because this branch matches first, the "chat_res" entry in messageKeys is never
                // read for this type.
                MsgType.STUDENT_CHAT_RES
                -> {
                    return FieldData(msgType.name.lowercase(), responseMessage.chat_res).reslut
                }


                else -> {
                    var result: FieldData? = null
                    if (messageKeys.containsKey(msgType)) {
                        result = getPrivateField(responseMessage, messageKeys[msgType])
                    } else {
                        // With no override, a constant named ABC_RES is read from field abc_res.
                        result = getPrivateField(responseMessage, msgType.name.lowercase())
                    }

                    // Fallback and reporting happen only for a msgNo that is not a key here; for a
                    // known msgNo a failed lookup simply returns null.
                    if (!SocketSessionSupport.default.containsKey(msgNo)) {
                        if (LiveCourseGlobalConfig.isProd)
                        {
                            //生产通知，不上报服务器
                            if (result == null) {
                                // In production the first non-null field stands in for the
                                // expected one, whatever its name.
                                loopPrivateField(responseMessage)?.let {
                                    result = it
                                }
                            }
                        } else {
                            if (result == null) {
                                // Outside production the result stays null; the loop only supplies
                                // the name of the field actually present for the report.
                                val looped = loopPrivateField(responseMessage)
                                if (looped?.fieldName != null) {
                                    ExceptionExecute.process(Throwable("获取到的消息无法匹配到实际结果 head_frame.msg_type：${msgType.name} logical_frame：{${looped.fieldName}}"))
                                } else {
                                    ExceptionExecute.process(Throwable("获取到的消息无法匹配到实际结果 head_frame.msg_type：${msgType.name}"))
                                }
                            }
                        }
                    }
                    return result?.reslut
                }
            }
        }
        return null
    }

    /**
     * Pairs a field name with its value; callers of getMessage receive only reslut.
     */
    data class FieldData(
        val fieldName: String?,
        val reslut: Any?
    )
}
