/*
 * A list type whose elements each hold nullable name, id and pdfUrl strings.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class MainStudyImproveData : ArrayList<MainStudyImproveData.ImproveItemData>() {

    class ImproveItemData : BaseObject() {
        var name: String? = null
        var id: String? = null
        var pdfUrl: String? = null

    }


}
