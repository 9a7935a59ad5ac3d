/*
 * Marker type used as the message tag that SpeakerHornView subscribes to for horn events.
 */
package com.sybelio.library.liveroom.os.small.feature.speaktogether.view

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface HornViewNotify : MessageNotify
