/*
 * Response with a result string and an optional Info. All setters are private, so code outside
 * these classes can only read the values.
 */
package com.sybenor.sybenor.common.data

import com.sybenor.sybenor.model.BaseObject

class RapidInfoData : BaseObject() {

    class Info : BaseObject() {
        var uploadCallbackLog: String? = null
            private set
        var per_pop_interval: Int? = null
            private set
    }

    var info: Info? = null
        private set
    var result: String? = null
        private set
}
