/*
 * Mutable holder for reward data: a unique key that defaults to empty, plus an optional channel,
 * counts and pet id.
 */
package com.sybelio.library.liveroom.os.trans.callback

class GetSeaStarData(

    var uniqueKey: String = "",

    var channelId: String? = null,
    var count: Int? = null,
    var petCount: Int? = null,
    var petId: Int? = null,

)
