/*
 * Defines a callback for opening the lottery screen.
 */
package com.sybelio.library.liveroom.os.green.feature.lottery

interface OpenClassLotteryListener {

    /**
     * 开启抽奖界面
     */
    fun startLottery()
}
