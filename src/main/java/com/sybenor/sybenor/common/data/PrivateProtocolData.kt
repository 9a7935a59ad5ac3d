package com.sybenor.sybenor.common.data

import com.sybenor.sybenor.model.BaseObject

class PrivateProtocolData : BaseObject() {
    /**
     * Setters are private, so outside code can only read these flags.
     */
    var success: Boolean = false
        private set
    var isAlert: Boolean = false
        private set

    // Deserialization may leave these null; getters fall back to an empty string.
    val alertFrameText: String = ""
        get() = field ?: ""
    val version: String = ""
        get() = field ?: ""
    val result: String = ""
        get() = field ?: ""
}
