/*
 * Wraps a VoteOption with a mutable flag for whether it is selected.
 */
package com.sybelio.library.liveroom.os.small.feature.clicker.view

import com.sybelio.library.liveroom.os.socket.kodec.VoteOption

class ClickerOptionData(val option: VoteOption) {
    var isSelected = false
}
