/*
 * Holds a reward count together with a mutable screen position for a star-fly animation.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview.notify

data class StarFlyAnimData (
    val rewardCount : Int,
    var positionX: Int,
    var positionY: Int
    )
