/*
 * Pairs a vote option with a mutable selection flag used by the options view.
 */
package com.sybelio.library.liveroom.os.green.feature.clicker.view

import com.sybelio.library.liveroom.os.socket.kodec.VoteOption

class ClickerOptionData(val option: VoteOption) {
    var isSelected: Boolean = false
}
