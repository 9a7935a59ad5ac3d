/*
 * Wraps the message endpoints: fetching a page of messages, fetching unread message types, and
 * marking a type or a single message as read. Each call posts a params map through RequestUtils.
 * The two list calls copy the response error into a new ListRespBody, then fill it with the items
 * and, for full pages, a paging token. The two mark calls return the response unchanged or
 * converted.
 */
package message

import com.sybelio.network.HttpUtils
import com.sybenor.sybenor.message.model.data.MessageListRespData
import com.sybenor.sybenor.message.model.data.MessageTypeListRespData
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.ListRespBody
import com.sybenor.sybenor.request.body.RespBody
import java.io.Serializable
import java.util.HashMap

object MessageRepository {

    fun getMessageList(lastMessageDate: String?, messageType: String): ListRespBody<MessageListRespData.Message.MessageData, Any> {
        val params = HashMap<String, Serializable>()
        // A null or empty date is left out, so the request then carries no date at all.
        if (!lastMessageDate.isNullOrEmpty()) {
            params["lastMessageDate"] = lastMessageDate
        }
        if (messageType.isNotEmpty()) {
            params["messageType"] = messageType
        }
        val respBody = RequestUtils.requestWithParams("/app/msg/list.vpage",
                params, MessageListRespData::class.java, HttpUtils.HttpMethod.HTTP_METHOD_POST)
        val listRespBody = ListRespBody<MessageListRespData.Message.MessageData, Any>()
        listRespBody.error = respBody.error
        val respData = respBody.result
        if (respData != null && respData.messages.content.isNotEmpty()) {
            // Each message takes extra and icon from the first category whose code matches its
            // own. A message with no matching category keeps its values.
            for (message in respData.messages.content) {
                for (type in respData.categorys) {
                    if (message.category == type.code) {
                        message.extra = type.extra
                        message.iconUrl = type.icon
                        break
                    }
                }
            }
            listRespBody.result.mList.addAll(respData.messages.content)
            // Only a page of at least 20 messages sets mLastToken, from a createDatetime. A
            // smaller page leaves the token as ListRespBody constructed it.
            if (respData.messages.content.size >= 20) {
                listRespBody.result.mLastToken = respData.messages.content[respData.messages.size - 1].createDatetime
            }
        }
        return listRespBody
    }

    // 未读消息类型列表
    fun getUnreadTypeList(): ListRespBody<MessageTypeListRespData.Info, Any> {
        val params = HashMap<String, Serializable>()
        val respBody = RequestUtils.requestWithParams("/app/msg/noReadByType.vpage",
                params, MessageTypeListRespData::class.java, HttpUtils.HttpMethod.HTTP_METHOD_POST)
        val listRespBody = ListRespBody<MessageTypeListRespData.Info, Any>()
        listRespBody.error = respBody.error
        val respData = respBody.result
        if (respData != null && respData.info.isNotEmpty()) {
            // The first type is preselected. With fewer than 20 types, the last one gets isLast:
            // for example, 3 types mark info[0] selected and info[2] last, and a single type gets
            // both flags.
            respData.info[0].selected = true
            listRespBody.result.mList.addAll(respData.info)
            if (respData.info.size >= 20) {
                // With 20 or more types, the last type's code becomes the token and no item is
                // marked last.
                listRespBody.result.mLastToken = respData.info[respData.info.size - 1].type
            } else {
                respData.info[respData.info.size - 1].isLast = true
            }
        }
        return listRespBody
    }

    fun markTypeRead(messageType: String = ""): RespBody<XueError, Any> {
        val params = HashMap<String, Serializable>()
        // The default empty type sends no messageType at all.
        if (messageType.isNotEmpty()) {
            params["messageType"] = messageType
        }
        val respBody = RequestUtils.requestWithParams("/app/msg/read-messages.vpage",
            params, Any::class.java, HttpUtils.HttpMethod.HTTP_METHOD_POST)
        return respBody
    }

    @JvmStatic
    fun markMessageRead(messageId: String, dateTime: String): RespBody<*, *> {
        val params = HashMap<String, Serializable>()
        params["messageId"] = messageId
        params["lastMessageDate"] = dateTime
        val respBody = RequestUtils.requestForJson("/app/msg/readMessage.vpage",
                params, HttpUtils.HttpMethod.HTTP_METHOD_POST)
        return ApiRequests.toRespBody(respBody)
    }

}
