package com.sybenor.sybenor.message.model.data

import com.sybenor.sybenor.model.BaseObject

class MessageTypeListRespData:BaseObject() {
    // Deserialization may leave this null; fall back to an empty list
    val info: List<Info> = ArrayList()
        get() = field ?: ArrayList()
    /**
     * selected and isLast are mutable yet part of equals and hashCode; changing them alters an
     * entry's equality.
     */
    data class Info(
            @JvmField var count: Int = 0,
            @JvmField val icon: String = "",
            @JvmField val name: String = "",
            @JvmField val type: String = "",
            @JvmField var selected: Boolean = false,
            @JvmField var isLast:Boolean = false
    ):BaseObject()
}
