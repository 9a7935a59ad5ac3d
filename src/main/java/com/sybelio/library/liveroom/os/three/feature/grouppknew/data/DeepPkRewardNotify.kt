/*
 * Marker message-notify type declaring nothing beyond what MessageNotify defines.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew.data

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface DeepPkRewardNotify : MessageNotify {
}
