/*
 * Holds which head-wear source is current and its values, in volatile fields for access across
 * threads; reset restores NONE, no icon URL and labels of -1.
 */
package com.sybelio.library.liveroom.os.face

internal class HeadWareConfigData {

    @Volatile
    var curType = Type.NONE

    @Volatile
    var remoteIconUrl: String? = null

    @Volatile
    var currentLocalLabel = -1 // 本地label类型

    @Volatile
    var previousLocalLabel = -1 // 本地label类型

    fun reset() {
        curType = Type.NONE
        remoteIconUrl = null
        currentLocalLabel = -1
        previousLocalLabel = -1
    }

    enum class Type {
        NONE, REMOTE_ICON, CURRENT_LOCAL_LABEL, PREVIOUS_LOCAL_LABEL
    }
}
