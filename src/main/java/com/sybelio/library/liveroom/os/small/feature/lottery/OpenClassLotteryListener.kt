/*
 * Declares one callback, startLottery, which takes no arguments and returns nothing.
 */
package com.sybelio.library.liveroom.os.small.feature.lottery

interface OpenClassLotteryListener {

    fun startLottery()
}
