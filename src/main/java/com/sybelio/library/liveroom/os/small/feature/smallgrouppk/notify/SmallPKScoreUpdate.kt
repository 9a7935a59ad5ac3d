/*
 * Holds one score snapshot for a two-sided contest. It is set once by either constructor, and only
 * seekRefresh can change afterwards.
 */
package com.sybelio.library.liveroom.os.small.feature.smallgrouppk.notify

/**
 * 小班课分组对战比分刷新
 */
class SmallPKScoreUpdate {
    var seekRefresh = false
    val scoreL: Int //左方比分
    val scoreR: Int //右方比分
    val init: Boolean
    val energy: Int //能量条进度

    /**
     * Without an energy argument, energy is fixed at 0, the same as an explicit zero from the
     * other constructor.
     */
    constructor(scoreL: Int, scoreR: Int, init: Boolean = false) {
        this.scoreL = scoreL
        this.scoreR = scoreR
        this.init = init
        energy = 0
    }

    constructor(scoreL: Int, scoreR: Int, energy: Int, init: Boolean = false) {
        this.scoreL = scoreL
        this.scoreR = scoreR
        this.init = init
        this.energy = energy
    }
}
