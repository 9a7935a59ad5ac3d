/*
 * A homework paper: its id and its page list, which may be null.
 */
package com.sybenor.sybenor.common.data

import com.sybenor.sybenor.model.BaseObject

class PenHomeworkPager : BaseObject() {

    var paperId: String? = null
    var pages: List<PenHomeworkPage>? = null
}
