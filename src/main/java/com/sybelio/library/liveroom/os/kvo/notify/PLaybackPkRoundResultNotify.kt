/*
 * Only extends MessageNotify, with no members and no body.
 */
package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface PLaybackPkRoundResultNotify:MessageNotify
