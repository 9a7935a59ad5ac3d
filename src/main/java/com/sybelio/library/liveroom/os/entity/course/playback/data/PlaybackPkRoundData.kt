/*
 * Holds one PK round's own and opponent scores, both starting at 0.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.data

class PlaybackPkRoundData {
    /**
     * score : 1
     * opponent_score : 0
     */
    var score = 0
    var opponent_score = 0
}
