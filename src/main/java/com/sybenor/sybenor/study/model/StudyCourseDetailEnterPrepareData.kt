/*
 * Groups three optional preparation Items, each with a state, a link and identifiers. It also
 * carries flags for entering the live room, for folding and for all tasks being finished, plus an
 * optional label list.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

data class StudyCourseDetailEnterPrepareData(
    var exercise: Item? = null,
    var thePublic: Item? = null,
    var weChat: Item? = null
) : BaseObject() {
    /**
     * These body properties are left out of the data class's equals, hashCode and copy, which use
     * only the three Items.
     */
    var enterLiveRoom = false

    var isFold = false

    var labels: ArrayList<StudyCourseDetailLabelData>? = null

    var allTaskFinished = false

    class Item : BaseObject() {
        /**
         * Each String getter returns "" for a null field; the setters take only non-null Strings,
         * so only writes that skip them can leave null.
         */
        var state = ""
            get() {
                return if (field == null) "" else field
            }
        var url = ""
            get() {
                return if (field == null) "" else field
            }
        var pid = ""
            get() {
                return if (field == null) "" else field
            }
        var masterWecomQrCode = ""
            get() {
                return if (field == null) "" else field
            }
        var masterWechatId = ""
            get() {
                return if (field == null) "" else field
            }
        /**
         * As an Int this needs no null guard and defaults to 0.
         */
        var miniProgramType = 0
    }
}
