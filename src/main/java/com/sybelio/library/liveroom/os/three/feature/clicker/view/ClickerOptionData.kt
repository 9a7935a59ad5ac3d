/*
 * Pairs a socket VoteOption with a local, mutable selection flag.
 */
package com.sybelio.library.liveroom.os.three.feature.clicker.view

import com.sybelio.library.liveroom.os.socket.kodec.VoteOption

class ClickerOptionData(val option: VoteOption) {
    /**
     * Starts false; updateSelected changes it until answerOver.
     */
    var isSelected = false
}
