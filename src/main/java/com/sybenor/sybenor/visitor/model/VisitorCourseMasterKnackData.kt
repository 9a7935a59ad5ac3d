/*
 * Models a deserialized page of video items, with a hasMore flag for paging and a top-level url.
 */
package com.sybenor.sybenor.visitor.model

import com.sybenor.sybenor.model.BaseObject

class VisitorCourseMasterKnackData : BaseObject() {

    // Getters fall back to "" because deserialization may store null
    var url: String = ""
        get() = field ?: ""
    var hasMore: Boolean = false
    /**
     * Can be null even when the request succeeds, so callers must handle a missing list as well as
     * an empty one.
     */
    var info: List<MasterKnackItemBody>? = null

    /**
     * One video entry, with display strings, ids and ordering numbers, and ranking weights stored
     * as Long.
     */
    class MasterKnackItemBody : BaseObject() {
        var id: Int = 0

        var videoTitle: String = ""
            get() = field ?: ""

        var videoFileTimeLength: String = ""
            get() = field ?: ""

        var videoFilePath: String = ""
            get() = field ?: ""

        var videoCoverImagePath: String = ""
            get() = field ?: ""

        var index: Int = 0

        /**
         * Kept separate from index. Nothing in this class links the two.
         */
        var pos: Int = 0

        var videoIntroduction: String = ""
            get() = field ?: ""

        var brandVideoId: Int = 0

        var viewCount: String = ""
            get() = field ?: ""

        var likeCount: String = ""
            get() = field ?: ""

        var recommendWeight: Long = 0

        var hotWeight: Long = 0

        var url: String = ""
            get() = field ?: ""
    }
}
