/*
 * Message key that tells PlaybackToastLogic to dismiss the playback toast.
 */
package com.sybelio.library.liveroom.os.feature.playbacktoast

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface PlaybackToastHideNotify : MessageNotify
