/*
 * Serializable holder for pendant image URL lists; DanmukuConfigMgr fills avatarBoxes.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.config

import java.io.Serializable

class DanmuConfigData : Serializable {
    var avatarBoxes: List<String>? = null
    var comingBoxes: List<String>? = null
}
