/*
 * One page of a pen homework paper, with its ids, student picture and size metadata.
 */
package com.sybenor.sybenor.common.data

import com.sybenor.sybenor.model.BaseObject

class PenHomeworkPage : BaseObject() {

    var pageId: String? = null
    var studentPicture: String? = null
    var pumaPageId: String? = null
    var pageExt: PenHomeworkPageExt? = null
}
