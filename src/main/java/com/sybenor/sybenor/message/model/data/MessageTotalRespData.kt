/*
 * Holds one integer count from a response, defaulting to zero.
 */
package com.sybenor.sybenor.message.model.data

import com.sybenor.sybenor.model.BaseObject

class MessageTotalRespData:BaseObject() {
    @JvmField
    var counts = 0
}
