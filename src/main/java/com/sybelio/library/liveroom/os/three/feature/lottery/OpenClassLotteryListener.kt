/*
 * Callback contract with one no-argument hook, startLottery, for implementers.
 */
package com.sybelio.library.liveroom.os.three.feature.lottery

interface OpenClassLotteryListener {
    fun startLottery()
}
