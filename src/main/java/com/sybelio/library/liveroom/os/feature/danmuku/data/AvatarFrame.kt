/*
 * Holds an avatar frame string and a received flag, defaulting false.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.data

class AvatarFrame {
    var avatarFrame: String? = null
    var received: Boolean = false
}
