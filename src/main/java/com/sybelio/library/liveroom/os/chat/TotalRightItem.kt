/*
 * Holds one consecutive-correct entry: the count, its title, and either a bundled drawable id or a
 * picture url, set by the matching constructor while the other stays null.
 */
package com.sybelio.library.liveroom.os.chat

class TotalRightItem {
    var totalRight = 0
    var title: String? = null
    var defaultId: Int? = null
    var picUrl: String? = null

    constructor(totalRight: Int, title: String?, defaultId: Int?) {
        this.totalRight = totalRight
        this.title = title
        this.defaultId = defaultId
    }

    constructor(totalRight: Int, title: String?, picUrl: String?) {
        this.totalRight = totalRight
        this.title = title
        this.picUrl = picUrl
    }
}
