/*
 * Holds a list of entry items and whether to show an indicator. The list itself may be null, while
 * each Item's Strings read as "" when their field is null.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class StudyCourseDetailEntryData : BaseObject() {
    var list: ArrayList<Item>? = null

    var isShowIndicator: Boolean = false

    class Item : BaseObject() {

        /**
         * Each getter swaps a null backing field for "", so readers need no null check.
         */
        var jumpLink: String = ""
            get() {
                return if (field == null) "" else field
            }
        var kingKongBitName: String = ""
            get() {
                return if (field == null) "" else field
            }
        var kingKongBitType: String = ""
            get() {
                return if (field == null) "" else field
            }
        var kingKongUrl: String = ""
            get() {
                return if (field == null) "" else field
            }
    }
}
