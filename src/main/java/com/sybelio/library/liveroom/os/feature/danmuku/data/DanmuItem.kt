/*
 * A Serializable pair of optional id and content strings, both null at first.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.data

import java.io.Serializable

class DanmuItem : Serializable {
    var id: String? = null
    var content: String? = null
}
