/*
 * Empty marker notification type that serves as a message key for subscribers.
 */
package com.sybelio.library.liveroom.os.activity.playback2

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface PlaybackLoadingDelayNotify : MessageNotify {

}
