/*
 * Message type that GestureHelper sends with the best gesture when a detection succeeds.
 */
package com.sybelio.library.liveroom.os.face

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface GestureDetectSuccessNotify: MessageNotify
