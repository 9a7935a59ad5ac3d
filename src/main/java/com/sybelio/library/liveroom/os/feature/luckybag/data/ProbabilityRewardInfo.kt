/*
 * Describes a probability reward with display fields, the source Wire message, and a reportAddress
 * flag that starts false.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.data

import com.squareup.wire.Message

class ProbabilityRewardInfo {
    var amount: String? = null
    var name: String? = null
    var url: String? = null
    var reward: Message<*, *>? = null
    var reportAddress = false
}
