/*
 * Bodiless interface that extends MessageNotify and declares nothing further.
 */
package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface PLaybackPkRoundResultNoneNotify:MessageNotify
