/*
 * Marker interface for small-class PK score messages, adding nothing to MessageNotify.
 */
package com.sybelio.library.liveroom.os.small.feature.smallgrouppk.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface SmallPKScoreNotify: MessageNotify {
}
