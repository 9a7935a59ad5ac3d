/*
 * Describes a fixed reward: its amount and name as display text, an optional url, and the source
 * Wire message.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.data

import com.squareup.wire.Message

class FixedRewardInfo {
    var amount: String? = null
    var name: String? = ""
    var reward: Message<*, *>? = null
    var url: String? = null
}
