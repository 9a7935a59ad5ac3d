/*
 * One material for a room and lesson segment: its paper type, paper id and page list.
 */
package com.sybenor.sybenor.common.data

import com.sybenor.sybenor.model.BaseObject

class SpenMaterial : BaseObject() {

    var paperType: String? = null
    var roomId: String? = null
    var lessonSegmentId: String? = null
    var paperId: String? = null
    var pageList: List<SpenMaterialPage>? = null
}
