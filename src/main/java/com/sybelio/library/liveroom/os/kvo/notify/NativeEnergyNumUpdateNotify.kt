/*
 * Adds no members to MessageNotify; its declared body is left empty.
 */
package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface NativeEnergyNumUpdateNotify:MessageNotify{

}
