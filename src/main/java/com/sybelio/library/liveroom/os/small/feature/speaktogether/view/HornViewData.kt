/*
 * Pairs a horn status with a user id, which defaults to empty.
 */
package com.sybelio.library.liveroom.os.small.feature.speaktogether.view

class HornViewData(
    val status: HornViewStatus,
    val userId: String = ""
)
