/*
 * Open data holder for three frame strings, an RGB string and dataId, all null at first.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.data

open class DamuFrame {
    var danmuFrame: String? = null
    var danmuPreFrame: String? = null
    var danmuEndFrame: String? = null
    var danmuRgb: String? = null
    var dataId: Long? = null
}
