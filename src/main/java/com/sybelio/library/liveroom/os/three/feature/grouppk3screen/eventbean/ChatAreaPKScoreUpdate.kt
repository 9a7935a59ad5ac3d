/*
 * Holds the left and right scores with an energy value and an init flag; only seekRefresh can
 * change after construction.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppk3screen.eventbean

class ChatAreaPKScoreUpdate {
    val scoreL : Int
    val scoreR : Int
    val init : Boolean
    val energy : Int
    var seekRefresh: Boolean = false

    /**
     * Leaves energy at 0 when no energy value is given.
     */
    constructor(scoreL: Int, scoreR: Int, init: Boolean = false) {
        this.scoreL = scoreL
        this.scoreR = scoreR
        this.init = init
        this.energy = 0
    }

    constructor(scoreL: Int, scoreR: Int,energy: Int, init: Boolean = false) {
        this.scoreL = scoreL
        this.scoreR = scoreR
        this.init = init
        this.energy = energy
    }
}
