/*
 * Holds one message-list response: a block of messages with its page counters, plus a list of
 * categories. Each nested class extends BaseObject and is filled through setters or public fields.
 */
package com.sybenor.sybenor.message.model.data

import com.sybenor.sybenor.model.BaseObject

class MessageListRespData : BaseObject() {
    // Deserialization may leave these null; fall back to empty values
    var messages: Message = Message()
        get() = field ?: Message()
    var categorys: List<Types> = ArrayList()
        get() = field ?: ArrayList()

    /**
     * Keeps the page counters next to content, the list of message entries.
     */
    class Message : BaseObject() {
        var first: Boolean = false
        var last: Boolean = false
        var number: Int = 0
        var numberOfElements: Int = 0
        @JvmField
        var size: Int = 0
        var totalElements: Int = 0
        var totalPages: Int = 0
        var content: List<MessageData> = ArrayList()
            get() = field ?: ArrayList()
        var sort: String = ""

        data class MessageData(
                @JvmField var id: String = "",
                var userId: Long = 0,
                @JvmField var category: Int = 0,
                @JvmField var iconUrl: String = "",
                var pushData: PushData = PushData(),
                @JvmField var createDatetime: String = "",
                @JvmField var updateDatetime: String = "",
                @JvmField var message: String = "",
                @JvmField var extra: String = "",
                @JvmField var status: Int = 0
        ) : BaseObject() {
            /**
             * Declared in the body and not the constructor, so the data class's equals, hashCode,
             * toString and copy ignore title and picUrl.
             */
            var title: String = ""
                get() = field ?: ""
            var picUrl: String = ""
                get() = field ?: ""

            data class PushData(
                    @JvmField var mgid: String = "",
                    @JvmField var url: String = "",
                    @JvmField var type: Int = 0,
                    @JvmField var extra: Extra = Extra(),
                    @JvmField var pushTime: String = ""
            ) : BaseObject()

            /**
             * PushData.extra uses this type, which is separate from MessageData's extra string.
             */
            data class Extra(
                    @JvmField var title: String = ""
            ) : BaseObject()


        }
    }

    class Types : BaseObject() {
        @JvmField
        var code: Int = 0
        @JvmField
        var name: String = ""
        @JvmField
        var extra: String = ""
        @JvmField
        var icon: String =""
    }
}
