/*
 * Plain MessageNotify subtype that declares no methods or properties.
 */
package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface PlaybackSignUpInfoResultNotify:MessageNotify
