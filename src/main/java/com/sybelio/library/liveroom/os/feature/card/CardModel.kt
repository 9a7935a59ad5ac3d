/*
 * Holds the state of the current card, which CardLogicAgent fills from broadcasts. onDestroy and
 * reset clear the same fields: the strings go to null, the show map is emptied and duration
 * returns to -1. A duration of -1 therefore means that none has been received.
 */
package com.sybelio.library.liveroom.os.feature.card

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

class CardModel : FeatureModel(){
    var legendCardId: String? = null// 卡片id
    var levelName: String? = null// 关卡名称
    var gameId: String? = null// 游戏id
    var gameBaseId: String? = null
    var gameUrl : String ?= null
    var duration: Int = -1
    var show: MutableMap<String, String> = LinkedHashMap()

    override fun onDestroy() {
        super.onDestroy()
        legendCardId =null
        gameId =null
        levelName =null
        gameBaseId =null
        gameUrl =null
        duration = -1
        show.clear()
    }

    override fun reset() {
        super.reset()
        legendCardId =null
        gameId =null
        levelName =null
        gameBaseId =null
        gameUrl =null
        duration = -1
        show.clear()
    }
}
