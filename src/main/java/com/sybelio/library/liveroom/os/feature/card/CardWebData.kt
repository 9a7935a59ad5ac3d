/*
 * Ids the card page receives as its data payload.
 */
package com.sybelio.library.liveroom.os.feature.card

class CardWebData {
    var legendCardId: String? = null
    var gameId: String? = null
    var gameBaseId: String? = null
}
